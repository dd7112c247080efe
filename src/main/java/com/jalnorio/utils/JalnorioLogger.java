/*
 * Provides one app-wide logger, the LOG constant. It sends entries at or above a minimum level to
 * Logcat, to a text file, or to both. File output is asynchronous: the logging methods fill a
 * recycled LogData record and offer it to a bounded queue. A writer thread started in the
 * constructor takes each record, formats it into fixed-width columns, appends it to a timestamped
 * file and flushes about every ten seconds. The folder can be changed only until that file opens.
 * close(), also reached through freeRescource, interrupts the writer and waits for it to flush and
 * close the file.
 */
package com.jalnorio.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.AbstractQueue;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A single-constant enum gives one shared instance, and implementing JalnorioResource lets the
 * constructor register it so freeResources can stop the writer thread.
 */
public enum JalnorioLogger implements JalnorioResourceFreeManager.JalnorioResource{
    /**
     * LOG writes only to the text file. Only levels whose ordinal is at or above WARN pass the
     * checks in the logging methods, so VERBOSE, DEBUG and INFO entries are dropped.
     */
    LOG(LogOutMode.MODE_TXTFILE, LogOutLevel.WARN);

    /**
     * One queued entry. Instances are recycled through logDataResuableQueue, and writeLogToFile
     * overwrites every field before each reuse.
     */
    private static class LogData {
        long logTime;
        LogOutLevel level;
        String tag;
        String msg;
    }

    public enum LogOutMode{
        MODE_TXTFILE,   //output to text file only
        MODE_LOGCAT,    //output to Logcat only
        MODE_LOGCAT_TEXTFILE    //output to both Logcat and text file
    }
    /**
     * Fixed per constant. It decides whether the constructor starts the writer, and whether each
     * logging method sends the entry to Logcat, to the file queue, or to both.
     */
    private final LogOutMode logOutMode;

    public LogOutMode getLogOutMode() {
        return logOutMode;
    }

    /**
     * Declaration order is the severity order because the logging methods compare by ordinal. A
     * minimum of NONE therefore suppresses every method, wtf included.
     */
    public enum LogOutLevel{
        VERBOSE("V"),
        DEBUG("D"),
        INFO("I"),
        WARN("W"),
        ERROR("E"),
        ASSERT("F"),
        NONE("");

        /**
         * The one-letter code written in the level column of each file line; NONE's code is empty.
         */
        private String logLevelDescr;

        private LogOutLevel(String logLevelDescr){
            this.logLevelDescr = logLevelDescr;
        }

        public String getLogLevelDescr(){
            return logLevelDescr;
        }
    }

    public LogOutLevel getLogOutMiniumLevel() {
        return logOutMiniumLevel;
    }

    private final LogOutLevel logOutMiniumLevel;
    private String LOGGER_TAG = JalnorioLogger.class.getSimpleName();

    /**
     * Resolved once, when the constant is constructed; the constructor copies it into
     * logOutFolder.
     */
    private final String DEFAULT_LOGOUTFOLDER = JalnorioFileManager.getLogFileFolderPath();

    private String logOutFolder;
    /**
     * The writer thread sets this true when it starts and false when it exits. writeLogToFile
     * drops entries while it is false, so nothing is queued before the thread runs or after it
     * ends.
     */
    private volatile boolean isThreadRunning;
    /**
     * True until the writer opens its file and again after the thread exits. setLogOutFolder
     * refuses changes while it is false.
     */
    private volatile boolean isLogOutFolderSetable;
    /**
     * Buffered lines are flushed once more than this many milliseconds have passed since the file
     * was opened or last flushed.
     */
    private final int LOG_FILE_FLUSH_INTERVAL = 1000 * 10; // 10 sec
    private static final int TAG_WIDTH = 30;
    private static final int DATEERR_INTERVALWIDTH = 2;
    private static final int TAGMSG_INTERVALWIDTH = 4;
    private static final int ERRTAG_INTERVALWIDTH = 4;
    private static final int ERR_WIDTH = 1;
    /**
     * Builds "%tF %tT  %-5s%-34s%s": date and time from one millisecond value, two spaces, the
     * level code padded to 5 columns, the tag padded to 34, then the message. Because tags are cut
     * to 30 characters, a "W" entry tagged "Net" starts its message in the same column as every
     * other line.
     */
    private static final String logFormat = "%tF %tT" + String.format(String.format("%%%ds", DATEERR_INTERVALWIDTH), " ")
            + String.format("%%-%ds", ERR_WIDTH+ERRTAG_INTERVALWIDTH) + String.format("%%-%ds", TAG_WIDTH+TAGMSG_INTERVALWIDTH) + "%s";
    /**
     * Used only to split stack traces into lines. File lines always end with lineSperator, CR LF,
     * whatever the platform separator is.
     */
    private static final String androidLineSeparator = System.getProperty("line.separator");
    private static final String lineSperator = "\r\n";

    /**
     * Bounded to 500 entries in the constructor. Producers call the non-blocking offer, so a full
     * queue drops the entry instead of stalling the caller.
     */
    private BlockingQueue<LogData> logDataQueue;
    private Thread logThread;
    /**
     * Pool of written LogData records handed back by the writer and capped at
     * logDataResuableQueueMaxSize. It is a ConcurrentLinkedQueue, so logging threads poll it
     * without locks.
     */
    private AbstractQueue<LogData> logDataResuableQueue;
    private static final int logDataResuableQueueMaxSize = 100;

    /**
     * Only the two file modes create the queues, start the writer and register with
     * JalnorioResourceFreeManager. In MODE_LOGCAT logThread stays null, which close() checks for.
     */
    JalnorioLogger(LogOutMode logOutMode, LogOutLevel logOutMiniumLevel){
        this.logOutMiniumLevel = logOutMiniumLevel;
        this.logOutMode = logOutMode;

        if(this.logOutMode == LogOutMode.MODE_TXTFILE || this.logOutMode == LogOutMode.MODE_LOGCAT_TEXTFILE) {
            logOutFolder = DEFAULT_LOGOUTFOLDER;
            logDataQueue = new LinkedBlockingQueue<LogData>(500);
            logDataResuableQueue = new ConcurrentLinkedQueue<LogData>();
            logThread = new Thread(new logToFileRunnable());
            logThread.start();
            JalnorioResourceFreeManager.INSTANCE.addResource(this);
            // Entries logged before the writer sets isThreadRunning are dropped, so the
            // constructor pauses briefly to let the thread start; an interrupt just ends the pause
            // early.
            try { Thread.sleep(100); } catch (InterruptedException e) { }
        }
        isLogOutFolderSetable = true;
    }

    /**
     * Returns true only for a non-null path while no file is open. It is synchronized together
     * with getLogOutFolder, so the writer reads the latest value. The folder takes effect when the
     * writer opens its file on the first queued entry.
     */
    public synchronized boolean setLogOutFolder(String logOutFolder){
        boolean setRet = false;
        if(isLogOutFolderSetable) {
            if (logOutFolder != null) {
                this.logOutFolder = logOutFolder;
                setRet = true;
            }
        }
        return setRet;
    }

    /**
     * Interrupts the writer, whose blocking take, poll or sleep then throws and leads into its
     * finally block. join then waits until the file is flushed and closed.
     */
    public void close(){
        Log.d(LOGGER_TAG, "call close()!");
        if(logThread != null) {
            logThread.interrupt();
            try {
                logThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized String getLogOutFolder(){
        return this.logOutFolder;
    }

    /**
     * Example: process "app:remote" yields "app_remote" followed by a 14-digit local time stamp
     * and ".log", so each writer start creates a new file. Locale.US keeps the digits ASCII
     * whatever the device locale.
     */
    private static String getDefaultLogFileName(){
        return JalnorioFileManager.getProcessName().replace(":", "_") +
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(
                        new Date()) + ".log";
    }

    /**
     * logTime is passed twice because %tF and %tT each consume one argument.
     */
    private static String getlogString(LogData logData){
        return String.format(logFormat, logData.logTime, logData.logTime, logData.level.getLogLevelDescr(),
                logData.tag,
                logData.msg);
    }

    /**
     * Producer side, run on the caller's thread: it takes a pooled record if one is free and
     * otherwise allocates one.
     */
    private void writeLogToFile(LogOutLevel logOutLevel, String tag, String msg){
        if(isThreadRunning)
         {
             LogData logData = logDataResuableQueue.poll();
             if(logData == null)
                 logData = new LogData();
             logData.logTime = System.currentTimeMillis();
             logData.level = logOutLevel;
             // Tags are cut to TAG_WIDTH so the 34-wide tag column keeps messages aligned.
             if(tag.length() > TAG_WIDTH)
                 logData.tag = tag.substring(0,TAG_WIDTH);
             else
                 logData.tag = tag;
             logData.msg = msg;
             try {
                 // offer returns false when 500 entries are pending; the entry is then lost and
                 // only a Logcat error reports it.
                 if (!logDataQueue.offer(logData))
                    Log.e(LOGGER_TAG, "Log queue is full and can't put any log item anymore!");
             }
             catch (Exception e){
             }
         }
    }

    /**
     * A null tag or message skips the entry entirely. The level passes when VERBOSE's ordinal is
     * at least the minimum's, which never holds for LOG. d, i, w, e and wtf repeat this pattern
     * with their own level.
     */
    public void v(String tag, String msg){
        if( msg != null && tag != null &&
           ( LogOutLevel.VERBOSE.compareTo(this.logOutMiniumLevel) >= 0 ) )
        {
            switch(logOutMode){
                case MODE_LOGCAT_TEXTFILE:
                    Log.v(tag, msg);
                    writeLogToFile(LogOutLevel.VERBOSE, tag, msg);
                    break;
                case MODE_LOGCAT:
                    Log.v(tag, msg);
                    break;
                case MODE_TXTFILE:
                    writeLogToFile(LogOutLevel.VERBOSE, tag, msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Logs msg, then each stack-trace line as a separate entry with the same tag, so every file
     * line keeps its date, level and tag columns. Each line passes the level check again, and a
     * null Throwable logs only msg.
     */
    public void v(String tag, String msg, Throwable tr){
        v(tag, msg);
        if(tr!=null) {
            String logString = Log.getStackTraceString(tr);
            String[] lineStrs = logString.split(androidLineSeparator);
            for(String lineStr : lineStrs)
                v(tag,lineStr);
        }
    }

    public void d(String tag, String msg){
        if( msg != null && tag != null &&
           ( LogOutLevel.DEBUG.compareTo(this.logOutMiniumLevel) >= 0 ) )
        {
            switch(logOutMode){
                case MODE_LOGCAT_TEXTFILE:
                    Log.d(tag, msg);
                    writeLogToFile(LogOutLevel.DEBUG, tag, msg);
                    break;
                case MODE_LOGCAT:
                    Log.d(tag, msg);
                    break;
                case MODE_TXTFILE:
                    writeLogToFile(LogOutLevel.DEBUG, tag, msg);
                    break;
                default:
                    break;
            }
        }
    }

    public void d(String tag, String msg, Throwable tr){
        d(tag, msg);
        if(tr!=null) {
            String logString = Log.getStackTraceString(tr);
            String[] lineStrs = logString.split(androidLineSeparator);
            for(String lineStr : lineStrs)
                d(tag,lineStr);
        }
    }

    public void i(String tag, String msg){
        if( msg != null && tag != null &&
           ( LogOutLevel.INFO.compareTo(this.logOutMiniumLevel) >= 0 ) )
        {
            switch(logOutMode){
                case MODE_LOGCAT_TEXTFILE:
                    Log.i(tag, msg);
                    writeLogToFile(LogOutLevel.INFO, tag, msg);
                    break;
                case MODE_LOGCAT:
                    Log.i(tag, msg);
                    break;
                case MODE_TXTFILE:
                    writeLogToFile(LogOutLevel.INFO, tag, msg);
                    break;
                default:
                    break;
            }
        }
    }

    public void i(String tag, String msg, Throwable tr){
        i(tag, msg);
        if(tr!=null) {
            String logString = Log.getStackTraceString(tr);
            String[] lineStrs = logString.split(androidLineSeparator);
            for(String lineStr : lineStrs)
                i(tag,lineStr);
        }
    }

    public void w(String tag, String msg){
        if( msg != null && tag != null &&
           ( LogOutLevel.WARN.compareTo(this.logOutMiniumLevel) >= 0 ) )
        {
            switch(logOutMode){
                case MODE_LOGCAT_TEXTFILE:
                    Log.w(tag, msg);
                    writeLogToFile(LogOutLevel.WARN, tag, msg);
                    break;
                case MODE_LOGCAT:
                    Log.w(tag, msg);
                    break;
                case MODE_TXTFILE:
                    writeLogToFile(LogOutLevel.WARN, tag, msg);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The w, e and wtf methods and their Throwable overloads are the ones that pass LOG's WARN
     * minimum.
     */
    public void w(String tag, String msg, Throwable tr){
        w(tag, msg);
        if(tr!=null) {
            String logString = Log.getStackTraceString(tr);
            String[] lineStrs = logString.split(androidLineSeparator);
            for(String lineStr : lineStrs)
                w(tag,lineStr);
        }
    }

    public void e(String tag, String msg){
        if( msg != null && tag != null &&
           ( LogOutLevel.ERROR.compareTo(this.logOutMiniumLevel) >= 0 ) )
        {
            switch(logOutMode){
                case MODE_LOGCAT_TEXTFILE:
                    Log.e(tag, msg);
                    writeLogToFile(LogOutLevel.ERROR, tag, msg);
                    break;
                case MODE_LOGCAT:
                    Log.e(tag, msg);
                    break;
                case MODE_TXTFILE:
                    writeLogToFile(LogOutLevel.ERROR, tag, msg);
                    break;
                default:
                    break;
            }
        }
    }

    public void e(String tag, String msg, Throwable tr){
        e(tag, msg);
        if(tr!=null) {
            String logString = Log.getStackTraceString(tr);
            String[] lineStrs = logString.split(androidLineSeparator);
            for(String lineStr : lineStrs)
                e(tag,lineStr);
        }
    }

    public void wtf(String tag, String msg){
        if( msg != null && tag != null &&
           ( LogOutLevel.ASSERT.compareTo(this.logOutMiniumLevel) >= 0 ) )
        {
            switch(logOutMode){
                case MODE_LOGCAT_TEXTFILE:
                    Log.wtf(tag, msg);
                    writeLogToFile(LogOutLevel.ASSERT, tag, msg);
                    break;
                case MODE_LOGCAT:
                    Log.wtf(tag, msg);
                    break;
                case MODE_TXTFILE:
                    writeLogToFile(LogOutLevel.ASSERT, tag, msg);
                    break;
                default:
                    break;
            }
        }
    }

    public void wtf(String tag, String msg, Throwable tr){
        wtf(tag, msg);
        if(tr!=null) {
            String logString = Log.getStackTraceString(tr);
            String[] lineStrs = logString.split(androidLineSeparator);
            for(String lineStr : lineStrs)
                wtf(tag,lineStr);
        }
    }

    /**
     * Consumer side, run once by logThread: it waits for the first entry, opens the file, then
     * writes entries until interrupted.
     */
    private class logToFileRunnable implements Runnable
    {
        @Override
        public void run() {
            Log.d(LOGGER_TAG, "logThread started!");
            isThreadRunning = true;
            BufferedWriter bufWriter = null;
            LogData logData = null;
            long lastTime = 0;
            try {
                // Blocks until the first entry arrives, so no file is created until something is
                // logged at a file-bound level. logData keeps that unwritten entry across folder
                // retries.
                logData = logDataQueue.take();
                while (!Thread.interrupted()) {
                    if(bufWriter == null) {
                        String localLogOutFolder = getLogOutFolder();
                        if (localLogOutFolder != null) {
                            try {
                                // Adds the separator so the file name is not joined onto the last
                                // folder name.
                                if (!localLogOutFolder.endsWith("/"))
                                    localLogOutFolder += "/";
                                File folder = new File(localLogOutFolder);
                                // mkdirs returns false when the folder already exists, so success
                                // is judged by exists() instead.
                                folder.mkdirs();
                                if (folder.exists()) {
                                    String fileName = localLogOutFolder + getDefaultLogFileName();
                                    // FileWriter without append creates or truncates the file, and
                                    // the 2048-character buffer holds lines until a flush.
                                    bufWriter = new BufferedWriter(new FileWriter(fileName), 2048);
                                }
                            } catch (Exception e) {
                                Log.e(LOGGER_TAG, "", e);
                            }
                        }
                    }
                    // During retries producers keep filling the queue; once 500 entries are
                    // pending, further ones are dropped.
                    if(bufWriter == null) {
                        // To avoid too busy retry, we just sleep 5 seconds for each retry.
                        Thread.sleep(5000);
                        continue;
                    }

                    // The folder is now fixed for the life of this thread.
                    isLogOutFolderSetable = false;
                    lastTime = System.currentTimeMillis();

                    // Once this inner loop ends, which happens on interruption, the break below
                    // also leaves the outer loop because the file is already open.
                    while (!Thread.interrupted() && (bufWriter != null)) {
                        if (logData != null) {
                            bufWriter.write(getlogString(logData));
                            bufWriter.write(lineSperator);
                            // Written records go back to the pool for producers, unless it already
                            // holds 100; extra records are left to the garbage collector.
                            if(logDataResuableQueue.size() < logDataResuableQueueMaxSize)
                                logDataResuableQueue.add(logData);
                        }

                        long currentTime = System.currentTimeMillis();
                        // Example: lines are written 3 s and 12 s after the last flush. The first
                        // stays buffered; the check after the second sees 12000 > 10000 and
                        // flushes both.
                        if ((currentTime - lastTime) > LOG_FILE_FLUSH_INTERVAL) {
                            // Flush every flush interval
                            bufWriter.flush();
                            lastTime = currentTime;
                        }
                        // The timeout returns null when the queue is idle, so the loop still
                        // reaches the flush check; a null logData just skips writing.
                        logData = logDataQueue.poll(10, TimeUnit.SECONDS);
                    }
                    break;
                }
            } catch (Exception e) {
                // Interruption during take, poll or sleep arrives here as InterruptedException, as
                // do write errors; either way the finally block runs.
                e.printStackTrace();
            }
            finally { // Flush and close the log file when the thread exits.
                // Resets both flags, so writeLogToFile stops queueing and the folder may be set
                // again. The file is flushed before closing, so buffered lines are kept.
                isLogOutFolderSetable = true;
                isThreadRunning = false;
                if(bufWriter!=null) {
                    try {
                        bufWriter.flush();
                        bufWriter.close();
                        bufWriter = null;
                    } catch (IOException e) {
                    }
                }
                Log.d(LOGGER_TAG, "logThread exited!");
            }
        }
    }

    /**
     * Called by JalnorioResourceFreeManager.freeResources on the main thread, which close() blocks
     * until the writer finishes.
     */
    @Override
    public void freeRescource() {
        this.close();
    }
}
