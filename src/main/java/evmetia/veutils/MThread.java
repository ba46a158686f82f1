/*
 * Runs a native thread procedure, given as two ints, on a new Java thread. create must be called
 * first, because exit, resume and suspend all use hThread. suspend and resume pair wait and notify
 * on the Thread object's monitor.
 */
package evmetia.veutils;

class MThread {
	Thread hThread = null;
	private MThread(){
	}
	
	public int create(final int threadProc,final int userData )
	{
		Runnable ThreadProc = new Runnable(){
			public void run()
			{
				// The two ints are passed to the native side unchanged.
				nativeThreadProc(threadProc,userData);
			}
		};
		hThread = new Thread( ThreadProc );
		hThread.start();
		return 0;
	}
	public int exit( )
	{
		if ( hThread.isAlive() ){
			try{
				// Blocks until the procedure returns; an interruption is swallowed.
				hThread.join();
			}catch ( Exception ex){
			}
		}
		return 0;
	}
	public int destroy()
	{
		return 0;
	}
	public int sleep( int sleepTime )
	{
		try{
			Thread.sleep(sleepTime);
		}catch ( Exception ex){
		}
		return 0;
	}
	public synchronized int resume()
	{
		synchronized( hThread){
			hThread.notify();
		}
		return 0;
	}
	public int suspend()
	{
		try {
			// wait() 需要持有 hThread 的监视器,与 resume() 中的 notify() 配对
			synchronized( hThread){
				// Blocks the calling thread, which need not be hThread, until resume notifies.
				hThread.wait();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return 0;
	}
	private native int nativeThreadProc(int threadProc,int userData);
}
