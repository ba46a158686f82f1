package com.evsavio.viewsdk.biganim.gold;

import com.evsavio.viewsdk.biganim.meteor.LinearEvaluator;

/**
 * The gold falls on the straight line from start to end, like the meteors.
 */
public class goldAnimEvaluator extends LinearEvaluator {
}
