/*
 * Declares an empty class with no fields or methods.
 */
package com.evsavio.appsdk.modle.gift;

public class SendGiftModel {
}
