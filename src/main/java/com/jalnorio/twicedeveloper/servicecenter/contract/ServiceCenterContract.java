/*
 * Ties the service-center screen together: the presenter passes a tag and page to the model, whose
 * callback result reaches the view as an AlbumList.
 */
package com.jalnorio.twicedeveloper.servicecenter.contract;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseView;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

public interface ServiceCenterContract  {
    interface View extends BaseView{
        void setAudioList(AlbumList albumList);
    }

    interface Presenter {
        void getAudioList(String id, int douBannerPage);
    }
    interface  Model {
        void getAudioList(String type, int douBannerPage, BaseCallback<AlbumList> callback);
    }
}
