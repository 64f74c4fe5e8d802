// Stand-in for Branch's LinkProperties: the channel, feature and parameters of a link.
package io.branch.referral.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinkProperties {
	private String channel = "";
	private String feature = "";
	private final Map<String, String> controlParameters = new LinkedHashMap<String, String>();

	public LinkProperties setChannel(String channel) {
		this.channel = channel;
		return this;
	}

	public LinkProperties setFeature(String feature) {
		this.feature = feature;
		return this;
	}

	public LinkProperties addControlParameter(String key, String value) {
		controlParameters.put(key, value);
		return this;
	}

	public String getChannel() {
		return channel;
	}

	public String getFeature() {
		return feature;
	}

	public Map<String, String> getControlParams() {
		return controlParameters;
	}
}
