/*
 * Empty entity class with no fields or methods, so it carries no data.
 */
package com.renlevia.dubbingshow.entity;

public class UserRelation {

}
