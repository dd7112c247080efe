/*
 * Fetches one page of albums for a tag through the audio SDK's CommonRequest.getAlbumList and
 * hands the result or the failure to a BaseCallback.
 */
package com.jalnorio.twicedeveloper.servicecenter.model;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseModel;
import com.jalnorio.twicedeveloper.servicecenter.contract.ServiceCenterContract;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

import java.util.HashMap;
import java.util.Map;

public class ServiceCenterModel extends BaseModel implements ServiceCenterContract.Model {

    @Override
    public void getAudioList(final String type, int id, final BaseCallback<AlbumList> callback) {
        // Category 6, dimension 3 and twenty albums per page are fixed for every call; only the
        // tag and the page change.
        Map<String, String> map = new HashMap<>();
        map.put("category_id", "6");
        map.put("calc_dimension", "3");
        map.put("tag_name", type);
        map.put("count", "20");
        // The int page becomes a string by concatenation, so page 2 is sent as "2".
        map.put("page", "" + id);
        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                if (albumList != null && albumList.getAlbums() != null && albumList.getAlbums().size() != 0) {
                    callback.onSuccess(albumList);
                } else {
                    callback.onSuccess(albumList);
                }

            }

            @Override
            public void onError(int i, String s) {
                // Only the message reaches the caller; the integer error code i is dropped.
                callback.onError(new Throwable(s));
            }
        });
    }
}
