/*
 * Defines a class with no fields or methods; instances carry only their type.
 */
package com.renlevia.dubbingshow.eventbus;

public class SquareRefreshEvent {
}
