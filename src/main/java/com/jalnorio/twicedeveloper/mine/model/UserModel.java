/*
 * Empty user model that only inherits what BaseModel supplies.
 */
package com.jalnorio.twicedeveloper.mine.model;

import com.jalnorio.base.BaseModel;
import com.jalnorio.twicedeveloper.mine.contract.UserContract;

public class UserModel extends BaseModel implements UserContract.Model {

}
