/*
 * Abstract thread base that holds a request, a callback and an output sink per instance, plus
 * static settings and counters shared by every subclass instance; subclasses supply execute.
 * launch sets the retry count to 6 and starts the thread, and reset sets it back to 0.
 */
package unnamed;

public abstract class BaseWorkerThread extends Thread {
   protected byte state;
   protected static byte mode;
   public static String homeUrl;
   public static String altUrl;
   public static String backupUrl;
   public static String proxyUrl;
   protected static String sessionToken;
   protected static String deviceId;
   protected MediaListener request;
   protected Lifecycle callback;
   protected int retryCount;
   protected OutputSink store;
   protected RequestQueue pool;
   protected ReceiveThread logger;
   protected static boolean idle;
   protected static int errorCount;

   protected BaseWorkerThread(String name, MediaListener request, Lifecycle callback, OutputSink store) {
      super(name);
      this.setRequest(request);
      this.callback = callback;
      this.store = store;
      this.pool = RequestQueue.getInstance();
      this.logger = ReceiveThread.getInstance();
      // errorCount is static, so constructing any worker resets the shared count for all of them.
      errorCount = 0;
      this.retryCount = 0;
   }

   public boolean setRequest(MediaListener request) {
      // A null request is rejected with false and the earlier request is kept; in the constructor
      // that leaves the field null.
      if(null == request) {
         return false;
      } else {
         this.request = request;
         return true;
      }
   }

   public void launch() {
      this.setStateRunning();
      this.start();
   }

   public void reset() {
      this.retryCount = 0;
   }

   private void setStateRunning() {
      this.retryCount = 6;
   }

   public static boolean isRoamingNetwork() {
      String mcc = null;
      String currentMcc = null;
      String onHomeNetwork = null;

      try {
         mcc = System.getProperty("com.sonyericsson.net.mcc");
         currentMcc = System.getProperty("com.sonyericsson.net.cmcc");
         onHomeNetwork = System.getProperty("com.sonyericsson.net.isonhomeplmn");
      } catch (Exception e) {
         ;
      }

      // True only when all three properties were readable, the two network codes differ ignoring
      // case, and the home flag is exactly "false". An exception while reading leaves nulls and
      // gives false.
      return null != mcc && null != currentMcc && null != onHomeNetwork?(!mcc.equalsIgnoreCase(currentMcc) && "false".equals(onHomeNetwork)?true:false):false;
   }

   public void setActive(boolean active) {
      // idle is static, so this changes what isIdle reports for every instance.
      if(active) {
         idle = false;
      } else {
         idle = true;
      }

   }

   public boolean isIdle() {
      return idle;
   }

   public abstract void execute();
}
