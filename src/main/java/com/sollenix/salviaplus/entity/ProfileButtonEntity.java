/*
 * Plain serializable holder for a profile button, sent as a BirthdayResp, with a name, a uri, tips
 * text and an integer live_status; each field has only a getter and setter, with no checks and
 * Java's default null or zero.
 */
package com.sollenix.salviaplus.entity;

import com.sollenix.salviaplus.api.resp.BirthdayResp;

import java.io.Serializable;

public class ProfileButtonEntity implements BirthdayResp, Serializable {
	private String name;

	private String uri;

	private int live_status;

	private String tips;

	public ProfileButtonEntity() {
	}

	public int getLive_status() {
		return live_status;
	}

	public String getName() {
		return name;
	}

	public String getTips() {
		return tips;
	}

	public String getUri() {
		return uri;
	}

	public void setLive_status(int live_status) {
		this.live_status = live_status;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

}
