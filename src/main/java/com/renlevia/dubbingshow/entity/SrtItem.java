/*
 * A serializable record for one subtitle cue: start and end time text, the spoken line, the actor
 * and an int gender code.
 */
package com.renlevia.dubbingshow.entity;

import java.io.Serializable;

public class SrtItem implements Serializable {

	private static final long serialVersionUID = 2111227804454631915L;
	public String startTime;
	public String endTime;
	public String content;
	public String actor;
	public int gender;

}
