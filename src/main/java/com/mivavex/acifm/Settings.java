/*
 * Fixed app constants: social and store links, contact details, about and support text, and an ads
 * flag. All fields are private and set by initializers.
 */
package com.mivavex.acifm;

public class Settings {

	private final String placeholder = "";
	private String facebookPageUrl = "http://www.facebook.com/examplepage";
	private String packageName = "com.mivavex.acifm";
	/**
	 * Both store addresses are built from packageName during construction, so they follow its
	 * initializer.
	 */
	private String marketUrl = "market://details?id=" + packageName;
	private String playStoreUrl = "https://play.google.com/store/apps/details?id=" + packageName;
	private String websiteUrl = "http:/google.com";
	private String email = "contact@mail.example";
	private String supportPhone = "0800000001";
	private String radioFacebookUrl = "http://www.facebook.com/examplestation";
	private String whatsappNumber = "0800000002";
	private String aboutText = "";
	private String supportText = "";
	private boolean showAds = true;
}
