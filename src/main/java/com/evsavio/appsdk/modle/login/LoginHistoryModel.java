/*
 * Types ApiModel's payload as a list of LoginHistory records.
 */
package com.evsavio.appsdk.modle.login;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class LoginHistoryModel extends ApiModel<List<LoginHistory>> {
}
