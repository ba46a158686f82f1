/*
 * Empty base class through which subclasses become Model implementations.
 */
package com.evsavio.appsdk.modle;

import com.norrator.stonesdk.model.Model;

public class DataModel implements Model {
}
