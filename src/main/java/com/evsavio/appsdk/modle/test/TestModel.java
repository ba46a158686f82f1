/*
 * An ApiModel for User that adds no members of its own.
 */
package com.evsavio.appsdk.modle.test;

import com.evsavio.appsdk.modle.api.ApiModel;
import com.evsavio.appsdk.modle.user.User;

public class TestModel extends ApiModel<User>{

}
