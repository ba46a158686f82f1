/*
 * Binds ApiModel's payload type to a list of strings.
 */
package com.evsavio.appsdk.modle.feedback;

import com.evsavio.appsdk.modle.api.ApiModel;

import java.util.List;

public class FeedbackModel extends ApiModel<List<String>> {
}
