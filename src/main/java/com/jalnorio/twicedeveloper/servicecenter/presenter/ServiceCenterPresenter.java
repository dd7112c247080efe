/*
 * Forwards the view's album request to ServiceCenterModel and routes the outcome back, with
 * success going to setAudioList and failure to the view's onError.
 */
package com.jalnorio.twicedeveloper.servicecenter.presenter;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BasePresenter;
import com.jalnorio.twicedeveloper.servicecenter.contract.ServiceCenterContract;
import com.jalnorio.twicedeveloper.servicecenter.model.ServiceCenterModel;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;

public class ServiceCenterPresenter extends BasePresenter<ServiceCenterModel,ServiceCenterContract.View>  implements ServiceCenterContract.Presenter{
    public ServiceCenterPresenter(ServiceCenterContract.View view){
        super(view);
    }
    @Override
    public void getAudioList(String id, int douBannerPage) {
        // The id argument reaches the model as its tag, and the callback is wrapped by whileInUse
        // from BasePresenter before the model receives it.
        getModel().getAudioList(id, douBannerPage, whileInUse(new BaseCallback<AlbumList>() {
            @Override
            public void onSuccess(AlbumList info) {
                getView().setAudioList(info);
            }

            @Override
            public void onError(Throwable error) {
                getView().onError(error);
            }
        }));
    }
}
