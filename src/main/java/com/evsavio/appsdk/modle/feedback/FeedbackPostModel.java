/*
 * Binds ApiModel's payload type to Feedback.
 */
package com.evsavio.appsdk.modle.feedback;

import com.evsavio.appsdk.modle.api.ApiModel;

public class FeedbackPostModel extends ApiModel<Feedback> {
}
