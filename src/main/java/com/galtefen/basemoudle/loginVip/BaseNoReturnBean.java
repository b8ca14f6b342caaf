/*
 * Holds only a success flag for responses that carry no other data.
 */
package com.galtefen.basemoudle.loginVip;

public class BaseNoReturnBean {

	/**
	 * A boxed Boolean, so it may be null; unboxing a null value throws.
	 */
	public Boolean isSuccess;

}
