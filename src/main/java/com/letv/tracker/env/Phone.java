/*
 * Holds phone-level context fixed at construction, plus a list of SIM cards that starts empty.
 */
package com.letv.tracker.env;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话: its cards, the user's account, the location and the time zone.
 */
public class Phone {
	private String location;
	/**
	 * getCards() returns this same list, so callers add cards to it directly, for example two
	 * entries on a phone with two SIM slots.
	 */
	private List<SimCard> cards = new ArrayList<SimCard>();
	private String userAccount;
	private String zone;

	public Phone(String location, String userAccount, String zone) {
		this.location = location;
		this.userAccount = userAccount;
		this.zone = zone;
	}

	public String getLocation() {
		return location;
	}

	public List<SimCard> getCards() {
		return cards;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getZone() {
		return zone;
	}
}
