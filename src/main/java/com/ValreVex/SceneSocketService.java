/*
 * Streams a device's video and audio over one length-prefixed TCP socket, and sends talk-back
 * audio and control commands back over the same socket. The socket callback pushes each received
 * packet into the AllData queue. AllDataThread sorts packets by the four ASCII bytes at offset 1:
 * video becomes FrameInfo entries that the VIDEO_CONSUMER thread decodes onto a Surface, and audio
 * passes through AudioData, the AAC decoder and audiobuf to AudioPlayThread and an AudioTrack.
 * Each hand-off uses a synchronized queue method on the single shared instance. getIntstance must
 * therefore come first; init then starts the worker loops, which run until close clears the static
 * isinit flag.
 */
package com.ValreVex;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Surface;

import com.Tools.assist.Network;
import com.Tools.utils.ByteUtil;
import com.android.codec.avc.FFmpegDecoder;
import com.jalnorio.HttpRequest.BusEven;
import com.jalnorio.utils.Tool;
import com.lansator.ACCdecoder.ACCdecoder;
import com.sinaapp.bashell.VoAACEncoder;
import com.threadpool4j.ThreadPool;
import com.threadpool4j.ThreadPoolManager;
import com.tutk.Logger.Glog;
import com.vilyever.socketclient.SocketClient;
import com.vilyever.socketclient.helper.SocketClientDelegate;
import com.vilyever.socketclient.helper.SocketClientReceivingDelegate;
import com.vilyever.socketclient.helper.SocketClientSendingDelegate;
import com.vilyever.socketclient.helper.SocketPacket;
import com.vilyever.socketclient.helper.SocketPacketHelper;
import com.vilyever.socketclient.helper.SocketResponsePacket;
import com.vilyever.socketclient.util.IPUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.jalrinix.util.FrameInfoQueue;
import org.jalrinix.video.FrameInfo;
import org.jalrinix.video.VideoCodec;

public class SceneSocketService {
    private static final String TAG = "SceneSocketService";
    /**
     * close does not clear this, so every later getIntstance call returns the same object, with
     * its threads, queues and client.
     */
    private static SceneSocketService instance = null;
    /**
     * The password and UID are kept so that onConnected can rebuild the login packet on every
     * reconnect, not only the first.
     */
    private String ViewPwd;
    private String devUid;
    private String relayServerIpAddr;
    private String relayServerPort;
    private ThreadPool threadPoolImpl;
    public SocketClient localSocketClient;
    /**
     * Builds every outgoing packet; several methods fetch it lazily because they can run before
     * init has set it.
     */
    private SocketOrder socketOrder;
    public static final int RESULT_VIDEO_DISPLAYED = 1;
    /**
     * Native decoder handle that close passes to FFmpegDecoder.destroy.
     */
    private long decoderHandle;
    /**
     * Surface the VIDEO_CONSUMER decoder renders into; initVideo replaces it and forces a new
     * decoder.
     */
    private Surface mSurface;

    private FrameInfo frameInfo;
    /**
     * Carries parsed video frames from AllDataThread to the VIDEO_CONSUMER thread; created once
     * and never cleared by init or listclear.
     */
    private FrameInfoQueue infoQueue;
    /**
     * Rebuilt by AudioThread whenever the audio sample rate changes, and released and nulled by
     * close.
     */
    private AudioTrack trackplayer;
    /**
     * Static and volatile, so the loop conditions on the pool threads see close clear it; while
     * true it also marks that init's one-time setup has already run.
     */
    private static volatile boolean isinit = false;
    public static ArrayList<byte[]> framebuf = new ArrayList<>();
    public static ArrayList<byte[]> audiobuf = new ArrayList<>();
    public static ArrayList<byte[]> AllData = new ArrayList<>();
    public static ArrayList<short[]> PlayData = new ArrayList<>();
    public static ArrayList<byte[]> DMTCData = new ArrayList<>();
    public static ArrayList<byte[]> VideoData = new ArrayList<>();
    public static ArrayList<byte[]> AudioData = new ArrayList<>();
    /**
     * Talk state: 0 is muted, 1 is listening, and 2 is recording. Only state 1 lets incoming XEUA
     * audio into AudioData, so playback of device audio pauses while recording.
     */
    private int isvoice = 0;
    /**
     * State saved by startRecord and restored by closeRecord, so recording does not leave
     * listening switched on or off.
     */
    private int voiceBeforeRecord = 0;
    /**
     * onDisconnected retries only while this is true; closeSocket clears it, and init and
     * ChangeDevice set it again.
     */
    public boolean reconnection = true;

    private ByteBuffer outbytBuffer;
    /**
     * Overwritten by every getIntstance call; init uses it for the Wi-Fi check.
     */
    private static Context mContext;
    private int SceneHight = 0;
    private int SceneWide = 1280;
    /**
     * Codec id stamped on every FrameInfo that AllDataThread queues.
     */
    public static final int EASY_SDK_VIDEO_CODEC_H264 = 28;
    private VoAACEncoder vo;
    private AudioRecord audioRecord;
    private ACCdecoder acCdecoder;
    private int decoder = 0;

    private int[] nums;


    private int audioSource = MediaRecorder.AudioSource.MIC;  //音频源
    private static int sampleRateInHz = 22050;  //采样率
    private static int channelConfig = AudioFormat.CHANNEL_IN_STEREO; //指定音频采集的声道为立体声
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;  //音频位数模式16-bit
    /**
     * Filled by AudioRecord() with the minimum size the platform reports for the parameters above.
     */
    private int bufferSizeInBytes = 0;  //音频缓冲区
    /**
     * True between a successful startRecord and closeRecord; RecordThread loops on it and checks
     * it again just before each send.
     */
    private boolean isRecord = false;
    private boolean isRecords = false;

    private File audioFile;
    private DataOutputStream dos;

    private int videowidth = 0;
    private int videohight = 0;
    private String SocketIP = "";
    private String SocketPort = "";

    private SceneSocketService() {

    }

    /**
     * Every call replaces the stored context, even when the instance already exists. Only the
     * first creation resets isinit and registers the instance on the event bus.
     */
    public static SceneSocketService getIntstance(Context context) {
        mContext = context;
        if (instance == null) {
            isinit = false;
            instance = new SceneSocketService();
            BusEven.getInstance().register(instance);
        }
        return instance;
    }

    /**
     * With isPlay true, any current connection is dropped and a new one is opened to the given
     * relay. Otherwise a connection is attempted only on Wi-Fi and only when none is open. On both
     * paths an empty relay address or port posts SceneLoadFail instead of connecting.
     */
    public void init(boolean isPlay, String devUid, String viewPwd, String relayServerIpAddr, String relayServerPort) {
        reconnection = true;
        socketOrder = SocketOrder.getIntstance();
        this.devUid = devUid;
        ViewPwd = viewPwd;
        if (infoQueue == null) {
            infoQueue = new FrameInfoQueue();
        }
        // After close clears isinit, the next init runs this block again and builds a new
        // recorder, encoder, consumer thread and pool submissions.
        if (!isinit) {
            isinit = true;
            // Allocated once; if the allocation throws OutOfMemoryError, bytBuffer stays null and
            // setup carries on.
            if (bytBuffer == null) {
                try {
                    bytBuffer = ByteBuffer.allocateDirect(8294400);
                } catch (java.lang.OutOfMemoryError e) {
                    Glog.D("MediaCodec ByteBuffer allocate", "OutOfMemoryError" + e);
                    System.gc();
                }

            }

            acCdecoder = ACCdecoder.getIntstance();

            //录音初始化
            AudioRecord();
            ThreadPoolManager tpm = ThreadPoolManager.getSingleton();
            // startCodec only builds the VIDEO_CONSUMER thread and stores it in mThread; it has to
            // run before the submit below reads that field.
            startCodec();
            threadPoolImpl = tpm.getThreadPool();


            // The four loops run on pool threads; each one keeps running only while isinit (or,
            // for the consumer, mThread) still allows it.
            threadPoolImpl.submit(mThread);
            threadPoolImpl.submit(AllDataThread);
            threadPoolImpl.submit(AudioThread);
            threadPoolImpl.submit(AudioPlayThread);
            mNewestStample = 0;
        }
        boolean iswifi = Network.isWifiConnected(mContext);
        if (isPlay) {
            // Play mode drops any open link so the login is sent again to the relay passed in.
            if (getLocalSocketClient().isConnected()) {
                getLocalSocketClient().disconnect();
            }
            if (!getLocalSocketClient().isConnected()) {
                // Resets the retry budget and the missing-length counter so that the new
                // connection starts fresh.
                loadNum = 0;
                nullpacketNum = 0;
                if (!Tool.isEmpty(relayServerIpAddr) && !Tool.isEmpty(relayServerPort)) {
                    // localSocketClient is non-null here because the getLocalSocketClient() calls
                    // above create it on first use.
                    localSocketClient.getAddress().setRemoteIP(relayServerIpAddr);
                    localSocketClient.getAddress().setRemotePort(relayServerPort);
                    getLocalSocketClient().connect();
                } else {
                    BusEven.getInstance().post("SceneLoadFail");
                    // Set so that the next decoded frame is reported to the receiver once loading
                    // is tried again.
                    firstFrame = true;
                }
            }
        } else {
            if (iswifi && !getLocalSocketClient().isConnected()) {
                loadNum = 0;
                nullpacketNum = 0;
                if (!Tool.isEmpty(relayServerIpAddr) && !Tool.isEmpty(relayServerPort)) {
                    localSocketClient.getAddress().setRemoteIP(relayServerIpAddr);
                    localSocketClient.getAddress().setRemotePort(relayServerPort);
                    getLocalSocketClient().connect();
                } else {
                    BusEven.getInstance().post("SceneLoadFail");
                    firstFrame = true;
                }

            }
        }
        // Drops stale packets under the same monitor that the queue methods use; PlayData and
        // infoQueue keep their contents.
        synchronized (this) {
            AudioData.clear();
            VideoData.clear();
            AllData.clear();
            audiobuf.clear();
        }
    }

    /**
     * Nulling mDecoder makes the VIDEO_CONSUMER loop build a new decoder on this Surface at its
     * next pass. firstFrame makes it send RESULT_VIDEO_DISPLAYED to receiver after the first frame
     * decoded there.
     */
    public void initVideo(SurfaceTexture surface, ResultReceiver receiver) {


        mSurface = new Surface(surface);
        mDecoder = null;
        firstFrame = true;
        mRR = receiver;

    }

    /**
     * Same switch of Surface, but the previously stored receiver, if any, still gets the
     * first-frame result.
     */
    public void initVideo(SurfaceTexture surface) {


        mSurface = new Surface(surface);
        mDecoder = null;

        firstFrame = true;


    }



    /**
     * Clearing smaps makes AudioThread read the sample rate again from the next audio packet,
     * rebuilding the track if it differs. An empty password falls back to "admin", both in the
     * stored field used on reconnect and in the login packet sent here. onConnected also sends a
     * login built from the stored fields.
     */
    public void ChangeDevice(String devUid, String viewPwd, String devIP, String devPort) {
        smaps = 0;
        loadNum = 0;
        getLocalSocketClient().disconnect();
        if (socketOrder == null) {
            socketOrder = SocketOrder.getIntstance();
        }
        reconnection = true;
        localSocketClient.getAddress().setRemoteIP(devIP);
        localSocketClient.getAddress().setRemotePort(devPort);
        this.devUid = devUid;
        ViewPwd = Tool.isEmpty(viewPwd) ? "admin" : viewPwd;
        getLocalSocketClient().connect();

        if (Tool.isEmpty(viewPwd)) {
            viewPwd = "admin";
        }
        if (!Tool.isEmpty(devUid)) {
            if (socketOrder == null) {
                socketOrder = SocketOrder.getIntstance();
            }
            byte[] getbyte = socketOrder.getbyte(viewPwd, devUid);
            getLocalSocketClient().sendData(getbyte);
        }
    }

    /**
     * reconnection is cleared first so that the disconnect does not trigger onDisconnected's retry
     * loop.
     */
    public void closeSocket() {
        reconnection = false;
        if (getLocalSocketClient().isConnected()) {
            getLocalSocketClient().disconnect();
        }
    }

    int h264change640 = 0;
    int h264Change1280 = 1;
    int[] out_width = new int[1];
    int[] out_height = new int[1];
    /**
     * Direct buffer allocated once in init; it stays null if that allocation failed.
     */
    ByteBuffer bytBuffer = null;

    /**
     * 解码线程
     */
    Thread H264Decorde = new Thread(new Runnable() {
        public int mTextureViewHigh = 0;
        public int mTextureViewWidth = 0;
        public byte[] hight = new byte[2];
        public byte[] wide = new byte[2];

        @Override
        public void run() {
            while (true) {
                byte[] dataa = setVideo(0, null);
                if (dataa != null && dataa.length > 0) {
                    byte[] newbyte = new byte[dataa.length - 28];
                    System.arraycopy(dataa, 28,
                            newbyte, 0,
                            dataa.length - 28);
                    wide[0] = dataa[13];
                    wide[1] = dataa[14];
                    hight[0] = dataa[15];
                    hight[1] = dataa[16];
                    int SceneHights = ByteUtil.bytesToInt(hight);
                    int SceneWides = ByteUtil.bytesToInt(wide);
                    if (SceneWides != SceneWide) {
                        SceneWide = SceneWides;
                        decoderHandle = FFmpegDecoder.create2(SceneWides,
                                SceneHights, 16,
                                4, FFmpegDecoder.CODEC_ID_H264);
                    }
                    outbytBuffer
                            = ByteBuffer.allocateDirect(newbyte.length);
                    outbytBuffer.put(newbyte);
                    FFmpegDecoder.decodeToBuffer(decoderHandle, outbytBuffer,
                            0, newbyte.length,
                            bytBuffer, out_width, out_height);
                    if (bytBuffer != null) {

                        try {


                            Bitmap videoBit = Bitmap.createBitmap(SceneWides,
                                    SceneHights, Bitmap.Config.RGB_565);
                            bytBuffer.rewind();
                            videoBit.copyPixelsFromBuffer(bytBuffer);
                            buffer.position(0);
                            Util.setOrgetBitmap(0, videoBit);
                            Log.i("socket", "集合中的数据：" + Util.list.size());
                        } catch (java.lang.OutOfMemoryError e0) {
                        } catch (Exception e) {
                            Log.e("h264", e.getMessage());

                        }

                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    });


    byte[] mPixel = new byte[1280 * 720 * 2];
    byte[] mPixel1 = new byte[1280 * 720 * 2];
    ByteBuffer buffer = ByteBuffer.wrap(mPixel);
    ByteBuffer buffer1 = ByteBuffer.wrap(mPixel1);


    /**
     * -1 means the AAC decoder has not been initialized; close sets it back to -1 so the next
     * audio packet rebuilds both the decoder and the track.
     */
    private int initAAC = -1;


    /**
     * Sample rate that the current AudioTrack and decoder were built for; AudioThread compares
     * smaps against it.
     */
    int defaultsmap = 0;
    /**
     * Sample rate taken from audio packet bytes 9 and 10; 0 means not read yet, and it is read
     * only while it is 0.
     */
    public int smaps = 0;
    public int audionum = 1;
    public byte[] audiobyte = new byte[1024];
    public String s = "";
    /**
     * 音频解码线程
     */
    Thread AudioThread = new Thread(new Runnable() {
        public int lens = 0;
        byte[] smap = new byte[2];

        @Override
        public void run() {
            while (isinit) {
                byte[] data = setAudio(0, null);
                int size = -1;
                // The payload length is a little-endian int in bytes 13 to 16. For example, bytes
                // 0x64,0,0,0 give 100.
                if (data != null && data.length >= 21) {
                    size = (data[13] & 0xff) + ((data[14] & 0xff) << 8) + ((data[15] & 0xff) << 16) + ((data[16] & 0xff) << 24);
                }
                // size stays -1 for a null or short packet, so the data.length test is never
                // reached without data. A 121-byte packet accepts any size from 0 to 100.
                if (size >= 0 && size <= data.length - 21) {
                    if (smaps == 0) {
                        smap[0] = data[9];
                        smap[1] = data[10];
                        smaps = ByteUtil.bytesToInt(smap);
                    }
                    byte[] bytes = new byte[size];
                    System.arraycopy(data, 21, bytes, 0, size);
                    // On the first packet, or after the rate changes, the old track is released
                    // and the track and decoder are rebuilt at the new rate before decoding.
                    if (initAAC == -1 || defaultsmap != smaps) {
                        defaultsmap = smaps;
                        if (trackplayer != null) {
                            trackplayer.release();
                        }
                        createTrackPlayer(smaps);
                        trackplayer.play();
                        initAAC = acCdecoder.NeAACDecInit(bytes,
                                bytes.length,
                                smaps);
                    }
                    // Any exception from decoding drops only this packet; the loop continues with
                    // the next one.
                    try {
                        byte[] fcmbyte = acCdecoder.NeAACDecDecode(bytes,
                                bytes.length
                        );
                        AudioPlay(1, fcmbyte);
                    } catch (Exception c) {


                    }


                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    });

    public int volume = 0;
    /**
     * 接受socket 数据线程
     */
    Thread AllDataThread = new Thread(new Runnable() {
        public byte[] headbyte = new byte[4];
        public byte[] hight = new byte[2];
        public byte[] wide = new byte[2];
        public byte[] mStatus = new byte[4];
        public byte[] session = new byte[4];

        @Override
        public void run() {
            while (isinit) {
                //判断详细类型
                byte[] data = setData(0, null);
                if (data != null && data.length > 0) {
                    session[0] = data[1];
                    session[1] = data[2];
                    session[2] = data[3];
                    session[3] = data[4];
                    // Decoded with the platform default charset; the tag is compared as a
                    // four-character string.
                    String Session = new String(session);
                    if ("DMCT".equals(Session)) {
                        // Byte 5 holds the command code; the status is a little-endian int in
                        // bytes 6 to 9.
                        int e = data[5] & 0xff;

                        int status = (data[6] & 0xff) + ((data[7] & 0xff) << 8) + ((data[8] & 0xff) << 16) + ((data[9] & 0xff) << 24);
                        Log.e("tcmdstatud", status + "");
                        // For command 0x28 the status is stored as the volume; the handler moves
                        // the Volume event post onto its own looper thread.
                        if (e == 0x28) {
                            setVolume(status);
                            handler.sendEmptyMessage(2);
                        } else if (status == 0x06) {

                            if (isRecord) {
                                isvoice = 2;

                                threadPoolImpl.submit(RecordThread);
                            }
                        } else if (status == 0x07) {

                        } else if (status == 0x08) {

                        } else if (status == 0x01) {

                            firstFrame = true;
                            handler.sendEmptyMessage(1);

                        }

                    } else if ("RYDV".equals(Session)) {

                        // The video header takes 28 bytes; width is read from bytes 13 and 14 and
                        // height from bytes 15 and 16, and both are stored as short.
                        if (data != null && data.length >= 28) {

                            FrameInfo info = new FrameInfo();
                            byte[] newbyte = new byte[data.length - 28];
                            System.arraycopy(data, 28,
                                    newbyte, 0,
                                    data.length - 28);
                            wide[0] = data[13];
                            wide[1] = data[14];
                            hight[0] = data[15];
                            hight[1] = data[16];
                            int SceneHights = ByteUtil.bytesToInt(hight);
                            int SceneWides = ByteUtil.bytesToInt(wide);
                            info.width = (short) SceneWides;
                            info.height = (short) SceneHights;
                            // The frame rate is fixed rather than read from the packet.
                            info.fps = 17;
                            info.codec = EASY_SDK_VIDEO_CODEC_H264;
                            info.buffer = newbyte;
                            info.length = newbyte.length;
                            info.audio = false;
                            //放入队列中去
                            try {
                                // If put is interrupted, the exception is printed and this frame
                                // is dropped.
                                infoQueue.put(info);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    } else if ("XEUA".equals(Session)) {

                        // Audio is queued only while listening (isvoice 1); in every other state
                        // it is discarded here.
                        if (isvoice == 1) {
                            setAudio(1, data);
                        }

                    }
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });
    /**
     * Identity of the running consumer: the loop continues only while this field still holds that
     * same thread, so close ends it by setting the field to null.
     */
    private volatile Thread mThread;
    /**
     * null means the consumer builds a new decoder on mSurface before decoding again.
     */
    private VideoCodec.VideoDecoderLite mDecoder = null;
    /**
     * When true, the next decoded frame triggers a single RESULT_VIDEO_DISPLAYED to mRR.
     */
    private boolean firstFrame;
    private ResultReceiver mRR;
    /**
     * Writes queued PCM to trackplayer; buffers taken while trackplayer is null are discarded.
     */
    Thread AudioPlayThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (isinit) {
                byte[] fcmbyte = AudioPlay(0, null);
                if (fcmbyte != null && fcmbyte.length != 0) {
                    if (trackplayer != null) {
                        trackplayer.write(fcmbyte, 0,
                                fcmbyte.length);

                    }
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    });

    private int time_count = 0;
    private int count = 0;


    boolean isRecorde = false;
    /**
     * Each submission runs until isRecord is cleared. It reads 2048-byte PCM blocks, encodes each
     * to AAC and sends the framed result while the socket is connected.
     */
    Thread RecordThread = new Thread(new Runnable() {
        public int readsize = 0;

        @Override
        public void run() {
            if (isRecord) {
                byte[] audiodata = new byte[2048];
                while (isRecord) {

                    // isRecorde is true only while the read call is in progress.
                    isRecorde = true;
                    readsize = audioRecord.read(audiodata, 0, audiodata.length);
                    Log.e("BravaRoProc", readsize + "");
                    isRecorde = false;
                    // Zero and negative results from read are skipped, and the loop tries again
                    // after a 1 ms sleep.
                    if (readsize > 0) {
                        // write data
                        byte[] aac = vo.Enc(audiodata);
                        // Reads that the encoder turns into no output are not sent.
                        if (aac.length > 0) {
                            byte[] data = socketOrder.SendAudioData(aac);
                            boolean is = getLocalSocketClient().isConnected();
                            if (is) {
                                // Checked again so that a closeRecord during encoding stops the
                                // packet from being sent.
                                if (isRecord) {
                                    getLocalSocketClient().sendData(data);
                                }
                            }
                        }
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    });

    /**
     * 接收socket消息队列
     */
    public synchronized byte[] setData(int type, byte[] data) {
        byte[] bs = null;
        switch (type) {
            case 0:
                if (AllData.size() > 0) {
                    bs = AllData.get(0);
                    AllData.remove(0);
                }
                break;
            case 1:
                //集合长度不能过大
                if (AllData.size() > 10) {
                    AllData.clear();
                }
                AllData.add(data);
                break;

        }
        return bs;
    }

    /**
     * Same pop-and-push rule and 11-entry bound, applied to VideoData.
     */
    public synchronized byte[] setVideo(int type, byte[] data) {
        byte[] bs = null;
        switch (type) {
            case 0:
                if (VideoData.size() > 0) {
                    bs = VideoData.get(0);
                    VideoData.remove(0);
                }
                break;
            case 1:
                //集合长度不能过大
                if (VideoData.size() > 10) {
                    VideoData.clear();
                }
                VideoData.add(data);
                break;
        }
        return bs;
    }

    /**
     * Same rule applied to AudioData, which AllDataThread fills from XEUA packets and AudioThread
     * drains.
     */
    public synchronized byte[] setAudio(int type, byte[] data) {
        byte[] bs = null;
        switch (type) {
            case 0:
                if (AudioData.size() > 0) {
                    bs = AudioData.get(0);
                    AudioData.remove(0);
                }
                break;
            case 1:
                //集合长度不能过大
                if (AudioData.size() > 10) {
                    AudioData.clear();
                }
                AudioData.add(data);
                break;
        }
        return bs;
    }

    /**
     * Same pop-and-push rule for PlayData, but with no size bound.
     */
    public synchronized short[] setPlayData(int type, short[] data) {
        short[] ss = null;
        switch (type) {
            case 0:
                if (PlayData.size() > 0) {
                    ss = PlayData.get(0);
                    PlayData.remove(0);
                }
                break;
            case 1:
                PlayData.add(data);

                break;

        }
        return ss;
    }


    /**
     * PCM queue between AudioThread and AudioPlayThread. The backlog is cleared once it exceeds 50
     * entries, so at most 51 are held.
     */
    public synchronized byte[] AudioPlay(int type, byte[] data) {
        byte[] bs = null;
        switch (type) {
            case 0:
                if (audiobuf.size() > 0) {
                    bs = audiobuf.get(0);
                    audiobuf.remove(0);
                }
                break;
            case 1:
                //集合长度不能过大
                if (audiobuf.size() > 50) {
                    audiobuf.clear();
                }
                audiobuf.add(data);
                break;

        }
        return bs;
    }

    /**
     * Leaves PlayData and infoQueue untouched.
     */
    public synchronized void listclear() {
        AllData.clear();
        VideoData.clear();
        AudioData.clear();
        audiobuf.clear();
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Written from DMCT command 0x28 status values; listeners read it through getVolume after the
     * Volume event.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that first calls getIntstance,
     * which builds this instance.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    BusEven.getInstance().post("VideoStart");
                    break;
                case 2:
                    BusEven.getInstance().post("Volume");
                    break;

            }
        }
    };


    public int getisvoice() {

        return isvoice;
    }

    /**
     * Creates a stereo 16-bit streaming track with the minimum buffer for the given rate; callers
     * must call play on it themselves.
     */
    private void createTrackPlayer(int sampleRateInHz) {
        int bufsize = AudioTrack.getMinBufferSize(sampleRateInHz,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        trackplayer = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufsize, AudioTrack.MODE_STREAM);

    }

    /**
     * The recorder and the AAC encoder share sampleRateInHz; startRecord calls this again only
     * when audioRecord is null.
     */
    public void AudioRecord() {

        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);  //计算最小缓冲区
        Log.d("test", "bufferSizeInBytes:" + bufferSizeInBytes);
        audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);  //创建AudioRecorder对象
        vo = new VoAACEncoder();
        vo.Init(sampleRateInHz, 32000, (short) 2, (short) 1);


    }

    /**
     * The command is dropped without notice when building it returns null or when no connection is
     * open.
     */
    public void ControlDevice(int func, int ctl, int speed) {
        if (socketOrder == null) {
            socketOrder = SocketOrder.getIntstance();
        }
        byte[] data = socketOrder.getOrderByte(func, ctl, speed);
        if (data != null) {
            if (localSocketClient != null && localSocketClient.isConnected()) {
                localSocketClient.sendData(data);

            }
        }
    }

    /**
     * Sends an audio-plan packet with the given direction and message type 50, only while
     * connected.
     */
    public void ShootingVideo(int direction) {
        if (socketOrder == null) {
            socketOrder = SocketOrder.getIntstance();
        }
        byte[] data = socketOrder.SendAudioPlan(direction, 50);
        if (data != null) {
            if (localSocketClient != null) {
                if (localSocketClient.isConnected()) {
                    localSocketClient.sendData(data);
                }
            }
        }

    }

    /**
     * true switches to listening and starts the track if one exists and is not already playing.
     * false mutes incoming audio and stops the track; this also moves isvoice from 2 to 0 during
     * recording.
     */
    public void TrackPlay(boolean play) {
        if (play) {
            isvoice = 1;
            if (trackplayer != null) {
                if (trackplayer.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                    trackplayer.play();
                }
            }

        } else if (!play) {
            isvoice = 0;
            if (trackplayer != null) {
                trackplayer.stop();
            }
        }
    }


    private static final long fixSleepTime(long sleepTimeUs, long totalTimestampDifferUs, long delayUs) {
        double dValue = (delayUs - (totalTimestampDifferUs < 0 ? 0 : totalTimestampDifferUs)) / 1E06;
        double radio = Math.exp(dValue);

        return (long) (sleepTimeUs * radio + 0.5);
    }

    /**
     * The start packet is sent first and the recorder started after it. If building the packet
     * returns null, nothing else happens.
     */
    public void startRecord() {
        try {
            if (socketOrder == null) {
                socketOrder = SocketOrder.getIntstance();
            }
            byte[] data = socketOrder.SendAudioPlan(1, 10);
            if (data != null) {
                getLocalSocketClient().sendData(data);

                if (audioRecord == null) {
                    AudioRecord();
                }
                audioRecord.startRecording();
                // Saves the state from before recording unless recording is already active, so
                // repeated calls keep the first saved value.
                if (isvoice != 2) {
                    voiceBeforeRecord = isvoice;
                }
                // Listening moves to the recording state; muted stays 0 until DMCT status 6 sets
                // it to 2.
                if (isvoice == 1) {
                    isvoice = 2;
                }
                time_count = 0;
                count = 0;
                isRecord = true;

            }
        } catch (IllegalStateException e) {
            // If startRecording throws IllegalStateException, a stop packet is sent and isRecord
            // is not set.
            byte[] stop = socketOrder.SendAudioPlan(0, 10);
            if (stop != null) {
                getLocalSocketClient().sendData(stop);
            }
        }

    }


    /**
     * Does nothing when no recorder exists. isRecord is cleared before the recorder stops, so
     * RecordThread ends its loop and sends nothing more; all of this is skipped if the stop packet
     * cannot be built.
     */
    public void closeRecord() {
        if (audioRecord != null) {
            if (isvoice == 2) {
                isvoice = voiceBeforeRecord;
            }
            if (socketOrder == null) {
                socketOrder = SocketOrder.getIntstance();
            }
            byte[] data = socketOrder.SendAudioPlan(0, 10);
            if (data != null) {
                isRecord = false;
                if (audioRecord != null) {
                    audioRecord.stop();
                }
                getLocalSocketClient().sendData(data);

                System.out.println("stopRecord");

            }


            Log.v("test", "close()");
        }
    }

    private double calcDecibelLevel(short[] buffer, int readSize) {
        double square_sum = 0;
        for (short s0 : buffer) {
            double sample = s0 / 32768.0;
            square_sum += sample * sample;
        }

        double rmsPower = Math.sqrt(square_sum / readSize);

        double db = 20.0 * Math.log10(rmsPower);

        return db;
    }

    /**
     * Clearing isinit and mThread ends all four loops after their current pass. initAAC goes back
     * to -1 so that a later init decodes from a fresh state.
     */
    public void close() {
        isinit = false;
        mThread = null;

        if (audioRecord != null) {
            audioRecord.release();
        }
        FFmpegDecoder.destroy(decoderHandle);
        acCdecoder.NeAACDecClose();
        initAAC = -1;
        if (trackplayer != null) {
            trackplayer.stop();
            trackplayer.release();
            trackplayer = null;
        }


        AudioPlayThread.interrupt();
        AllDataThread.interrupt();
        AudioThread.interrupt();
    }

    public int getSceneHight() {
        return SceneHight;
    }

    public int getSceneWide() {
        return SceneWide;
    }

    private volatile long mNewestStample;

    /**
     * Only builds the consumer thread and stores it in mThread; init submits it to the pool
     * afterwards.
     */
    private void startCodec() {
        mThread = new Thread("VIDEO_CONSUMER") {

            @Override
            @TargetApi(16)
            public void run() {

                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
                // Runs until mThread is replaced or set to null.
                while (mThread == this) {
                    try {
                        // With no decoder, one frame is taken first, a decoder is created on
                        // mSurface, and that same frame is decoded below on this pass.
                        if (mDecoder == null) {
                            frameInfo = infoQueue.takeVideoFrame();
                            VideoCodec.VideoDecoderLite decoder = new VideoCodec.VideoDecoderLite();
                            decoder.create(mSurface);
                            mDecoder = decoder;
                        }
                        if (mDecoder != null) {
                            // Later frames are fetched with the 5 argument; a null result restarts
                            // the loop without decoding.
                            if (frameInfo == null) {
                                frameInfo = infoQueue.takeVideoFrame(5);
                            }
                            if (frameInfo == null) {
                                continue;
                            }
                            // frameInfo is cleared before decoding, so a frame whose decode throws
                            // is dropped and not retried.
                            FrameInfo current = frameInfo;
                            frameInfo = null;
                            long decodeBegin = System.currentTimeMillis();
                            int[] size = new int[2];
                            mDecoder.decodeFrame(current, size);
                            long l = System.currentTimeMillis() - decodeBegin;
                            // The receiver is copied to a local first, then used only if non-null.
                            if (firstFrame) {
                                firstFrame = false;
                                ResultReceiver rr = mRR;
                                if (rr != null) {
                                    rr.send(RESULT_VIDEO_DISPLAYED, null);
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("startCodec E", e.getMessage());
                    }
                }
            }
        };
    }

    /**
     * Relies on socketOrder already being set by init or by one of the lazily-fetching methods.
     */
    public void Setparamconfig(int comfig) {
        byte[] data = socketOrder.Setparamconfig(comfig);
        getLocalSocketClient().sendData(data);
    }


    public boolean isConnected() {
        return getLocalSocketClient().isConnected();
    }

    /**
     * Relies on getLocalSocketClient having already created the client, because localSocketClient
     * is used directly here.
     */
    public void SceneSounds(int direction, int msgType) {
        if (socketOrder == null) {
            socketOrder = SocketOrder.getIntstance();
        }
        byte[] data = socketOrder.SendAudioPlan(direction, msgType);
        if (data != null) {
            if (localSocketClient.isConnected()) {
                localSocketClient.sendData(data);
            }
        }
    }

    /**
     * Number of reconnect attempts in a row; reset by init, by ChangeDevice, and by any received
     * length greater than 111.
     */
    private int loadNum = 0;
    /**
     * Number of length reads in a row with no header data; the convertor disconnects when it
     * passes 200.
     */
    private int nullpacketNum = 0;
    /**
     * Creates and configures the client on first call and returns the same client after that;
     * callers still have to set the address and call connect.
     */
    public SocketClient getLocalSocketClient() {
        if (localSocketClient == null) {
            localSocketClient = new SocketClient();
            // 15-second connection timeout; the default remote IP is the local address until init
            // or ChangeDevice sets the real one.
            localSocketClient.getAddress().setConnectionTimeout(15 * 1000);
            //默认ip
            localSocketClient.getAddress().setRemoteIP(IPUtil.getLocalIPAddress(true));
            //设置分割包的大小

            localSocketClient.getSocketPacketHelper().setSendSegmentLength(100);
            // Outgoing data is split into 100-byte segments, and incoming data is read in segments
            // of up to 200 KiB.
            localSocketClient.getSocketPacketHelper().setSendSegmentEnabled(true);
            localSocketClient.getSocketPacketHelper().setReceiveSegmentLength(200 * 1024);
            localSocketClient.getSocketPacketHelper().setReceiveSegmentEnabled(true);
            //设置发送的超时检测
            localSocketClient.getSocketPacketHelper().setSendTimeout(3000);
            localSocketClient.getSocketPacketHelper().setSendTimeoutEnabled(true);
            //设置接收的超时检测
            localSocketClient.getSocketPacketHelper().setReceiveTimeout(3000);
            localSocketClient.getSocketPacketHelper().setReceiveTimeoutEnabled(true);
            //设置数据读取策略，使用自动分包
            localSocketClient.getSocketPacketHelper().setReadStrategy(SocketPacketHelper.ReadStrategy.AutoReadByLength);
            //设置当使用AutoReadByLength策略时，读取数据包长度信息的数据长度
            localSocketClient.getSocketPacketHelper().setReceivePacketLengthDataLength(4);
            //设置自定义解析数据包长度方式
            localSocketClient.getSocketPacketHelper().setReceivePacketDataLengthConvertor
                    (new SocketPacketHelper.ReceivePacketDataLengthConvertor() {

                        public int alllength;
                        public int length = 0;
                        byte[] headbyte = new byte[4];

                        @Override
                        public int obtainReceivePacketDataLength(SocketPacketHelper helper, byte[] packetLengthData) {
                            Log.e(TAG, "obtainReceivePacketDataLength: " + nullpacketNum);
                            if (packetLengthData != null) {
                                nullpacketNum = 0;
                                headbyte[0] = packetLengthData[0];
                                headbyte[1] = packetLengthData[1];
                                headbyte[3] = packetLengthData[3];
                                headbyte[2] = packetLengthData[2];
                                length = ByteUtil.bytesToInt(headbyte);
                                if (length > 111) {
                                    loadNum = 0;
                                }
                            }else {
                                // 连续收不到长度信息时断开连接
                                if(nullpacketNum<=200){
                                    // Counts missing headers: calls 1 to 201 raise the count to
                                    // 201, and the 202nd call in a row resets it and disconnects.
                                    nullpacketNum++;
                                }else if(nullpacketNum>200){
                                    nullpacketNum=0;
                                    getLocalSocketClient().disconnect();

                                }

                            }
                            // When no header arrived, the length from the previous packet is
                            // returned unchanged.
                            return length;
                        }
                    });


            //设置连接,断开，接收，发送的监听
            localSocketClient.registerSocketClientDelegate(new SocketClientDelegate() {

                // Each new connection sends the login built from the stored password and UID.
                @Override
                public void onConnected(SocketClient client) {
                    if (socketOrder == null) {
                        socketOrder = SocketOrder.getIntstance();
                    }
                    byte[] getbyte = socketOrder.getbyte( ViewPwd,devUid);
                    getLocalSocketClient().sendData(getbyte);
                }

                @Override
                public void onDisconnected(SocketClient client) {
                    // Retries while loadNum is 0 to 8, giving nine reconnects that each post
                    // client_again. The tenth disconnect in a row posts SceneLoadFail and resets
                    // the count.
                    if (reconnection) {

                        if (loadNum <= 8) {
                            BusEven.getInstance().post("client_again");
                            loadNum++;
                            Log.e("loadNum", loadNum + "");
                            getLocalSocketClient().connect();
                        } else {
                            BusEven.getInstance().post("SceneLoadFail");
                            loadNum = 0;
                            firstFrame = true;
                        }

                    }

                }


                // Queues the packet from a background task so that the library callback returns at
                // once; AllDataThread does the parsing.
                @Override
                public void onResponse(SocketClient client, @NonNull final SocketResponsePacket responsePacket) {
                    new AsyncTask<Void, Void, Void>() {


                        @Override
                        protected Void doInBackground(Void... params) {

                            byte[] data = responsePacket.getData();
                            if (data != null) {
                                setData(1, data);
                            }
                            try {
                                Thread.sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            return null;
                        }

                    }.execute();

                }
            });
            //设置接收数据的监听
            localSocketClient.registerSocketClientReceiveDelegate(new SocketClientReceivingDelegate() {
                @Override
                public void onReceivePacketBegin(SocketClient client, SocketResponsePacket stream) {

                }

                @Override
                public void onReceivePacketEnd(SocketClient client, SocketResponsePacket stream) {

                }

                @Override
                public void onReceivePacketCancel(SocketClient client, SocketResponsePacket stream) {
                }

                @Override
                public void onReceivingPacketInProgress(SocketClient client, SocketResponsePacket stream, float progress, int sendedSize) {

                }

            });
            //设置发送数据的监听
            localSocketClient.registerSocketClientSendingDelegate(new SocketClientSendingDelegate() {

                @Override
                public void onSendPacketBegin(SocketClient client, SocketPacket stream) {

                }

                @Override
                public void onSendPacketCancel(SocketClient client, SocketPacket stream) {

                }

                @Override
                public void onSendingPacketInProgress(SocketClient client, SocketPacket stream, float progress, int sendedSize) {

                }


                @Override
                public void onSendPacketEnd(SocketClient client, SocketPacket packet) {

                }

            });
        }
        return localSocketClient;
    }
}
