/*
 * Serializable bean for one row of the auth table read by RasFactoryExcute, with a string getter
 * and setter for each field. RasFactoryExcute indexes the rows by system_code, reads public_key
 * for an appid through getPublick, and takes plantform_private_key from the first row only.
 */
package com.melsatra.security.rsa.model;

import java.io.Serializable;

public class MobilePlantformAuth implements Serializable{

	private String id;
	private String system_name;
	/**
	 * Used as the map key in RasFactoryExcute.init, so the value must be unique across rows or
	 * init throws.
	 */
	private String system_code;
	private String status;
	private String resource_ip;
	private String plantform_public_key;
	/**
	 * Only the first loaded row's value becomes the shared private key.
	 */
	private String plantform_private_key;
	/**
	 * Returned by RasFactoryExcute.getPublick for the appid that matches system_code.
	 */
	private String public_key;
	private String rollback_url;
	private String create_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSystem_name() {
		return system_name;
	}

	public void setSystem_name(String system_name) {
		this.system_name = system_name;
	}

	public String getSystem_code() {
		return system_code;
	}

	public void setSystem_code(String system_code) {
		this.system_code = system_code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResource_ip() {
		return resource_ip;
	}

	public void setResource_ip(String resource_ip) {
		this.resource_ip = resource_ip;
	}

	public String getPlantform_public_key() {
		return plantform_public_key;
	}

	public void setPlantform_public_key(String plantform_public_key) {
		this.plantform_public_key = plantform_public_key;
	}

	public String getPlantform_private_key() {
		return plantform_private_key;
	}

	public void setPlantform_private_key(String plantform_private_key) {
		this.plantform_private_key = plantform_private_key;
	}

	public String getPublic_key() {
		return public_key;
	}

	public void setPublic_key(String public_key) {
		this.public_key = public_key;
	}

	public String getRollback_url() {
		return rollback_url;
	}

	public void setRollback_url(String rollback_url) {
		this.rollback_url = rollback_url;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * Lists all ten fields, including both key strings, in alphabetical order of field name rather
	 * than in declaration order.
	 */
	@Override
	public String toString() {
		return "MobilePlantformAuth [create_time=" + create_time + ", id=" + id + ", plantform_private_key="
				+ plantform_private_key + ", plantform_public_key=" + plantform_public_key + ", public_key="
				+ public_key + ", resource_ip=" + resource_ip + ", rollback_url=" + rollback_url + ", status=" + status
				+ ", system_code=" + system_code + ", system_name=" + system_name + "]";
	}


}
