/*
 * Wraps an xUtils DbManager for the audiopath table behind one shared instance: init opens the
 * database from AppApplication.audioConfig, SavePath replaces rows by AudioDataID, and
 * SelectorData lists the current user's rows; init must run first, since db stays null until then.
 */
package com.db;

import com.jalnorio.application.AppApplication;
import com.jalnorio.utils.SharedPrefereceHelper;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBAudio {
    private DbManager db;
    private static DBAudio dbAudio = null;
    /**
     * Read when the instance is created and read again by SelectorData before each query.
     */
    String userId = SharedPrefereceHelper.getString("username","");

    public void DBAudio() {

    }
    public static DBAudio getIntstance(){
        if(dbAudio ==null){
            dbAudio = new DBAudio();
        }
        return dbAudio;
    }

    public void init(){
        if(db==null){
            db = x.getDb(AppApplication.audioConfig);
        }
    }

    public void SavePath(AudioPathDB audioPathDB){
        try {

            // Earlier rows with the same AudioDataID are deleted before the save, so saving twice
            // with one id leaves one row; a DbException at any step is printed and swallowed.
            List<AudioPathDB> audioPathDBs = db.selector(AudioPathDB.class)
                    .where("AudioDataID","=",audioPathDB.getAudioDataID())
                    .findAll();
            if(audioPathDBs!=null && audioPathDBs.size()>0){
                db.delete(audioPathDBs);
            }
            db.save(audioPathDB);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * Kept between calls, so if a query throws, SelectorData returns the previous result, or null
     * if none succeeded yet.
     */
    private List<AudioPathDB> list ;
    public List<AudioPathDB> SelectorData(){

        try {
            userId = SharedPrefereceHelper.getString("username","");
            // Descending id order with limit 50 keeps the newest rows: with ids 1 to 80 for this
            // user it returns 80 down to 31.
            list = db.selector(AudioPathDB.class)
                    .where("userId", "=", userId)
                    .orderBy("id",true)
                    .limit(50)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }

        return list;
    }
}
