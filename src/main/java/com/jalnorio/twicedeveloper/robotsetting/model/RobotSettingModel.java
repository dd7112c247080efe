package com.jalnorio.twicedeveloper.robotsetting.model;

import com.jalnorio.base.BaseCallback;
import com.jalnorio.base.BaseModel;
import com.jalnorio.twicedeveloper.robotsetting.contract.RobotSettingContract;
import com.jalnorio.utils.SharedPrefereceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Local data only: the lamp's settings have no server call, so both lists are built here and
 * delivered at once.
 */
public class RobotSettingModel extends BaseModel implements RobotSettingContract.Model {

    /**
     * Nothing is stored for the lamp's earlier settings yet, so the list is empty.
     */
    @Override
    public void getRobotSettingInfo(BaseCallback<List<String>> baseCallback) {
        baseCallback.onSuccess(new ArrayList<String>());
    }

    /**
     * The one device this phone knows: the current default device, by its name.
     */
    @Override
    public void getMineDevice(BaseCallback<List<String>> baseCallback) {
        List<String> data = new ArrayList<>();
        if (!devid.isEmpty()) {
            data.add(SharedPrefereceHelper.getString("dev_nickname", devid));
        }
        baseCallback.onSuccess(data);
    }
}
