package evmetia.veenginev4.basicstruct;

import java.io.Serializable;

// a range of time
public class MPositionRange implements Serializable {
    // the start position.
    public int mPos;
    // the length, -1: to the end.
    public int mLen;
}
