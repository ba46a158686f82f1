package com.renlevia.dubbingshow.sns.api;

import java.io.IOException;

public interface SnsRequestListener{

     /*
      * Called when the server-side API call completed successfully
      * and the response body is received.
      */
     public abstract void onComplete(String response);
        
     /**
      * Called when an error occurs during the server-side API 
      * request.
      */
     public abstract void onIOException(IOException e);
     
     /**
      * Called for request failures that are not I/O errors; those go to onIOException.
      */
     public abstract void onError(Exception e);

}
