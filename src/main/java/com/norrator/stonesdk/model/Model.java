/*
 * Marker interface that makes model types such as ApiArry serializable.
 */
package com.norrator.stonesdk.model;

import java.io.Serializable;

public interface Model extends Serializable {

}
