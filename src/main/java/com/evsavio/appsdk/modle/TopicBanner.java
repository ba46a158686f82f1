/*
 * Subclass of DataModel that adds no fields or methods of its own.
 */
package com.evsavio.appsdk.modle;

public class TopicBanner extends DataModel {

}
