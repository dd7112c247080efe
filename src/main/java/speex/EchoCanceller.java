/*
 * Java front end to the native speex library, loaded once at class initialization. getIntstance
 * lazily creates one shared instance, though the constructor is also public. All echo-cancelling
 * work (open, process, capture, playback, reset, close) is done natively.
 */
package speex;

public class EchoCanceller {
	
	static{
		System.loadLibrary("speex");
	}
	
	private static EchoCanceller echoCanceller=null;
	public EchoCanceller(){
		
	}
	public static EchoCanceller getIntstance(){
		if(echoCanceller==null){
			echoCanceller=new EchoCanceller();
		}
		return echoCanceller;
	}
	
	public native   int open(int frameSize,int filterLength,int sampleRate);
	
	public native   byte[] process(byte[] capture,byte[] playback);
	public native   byte[] capture(byte[] capture);
	public native   byte[] playback(byte[] playback);
	public native   void reset();
	public native   void close();
}
