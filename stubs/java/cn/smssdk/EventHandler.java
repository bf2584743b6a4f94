// Stand-in for cn.smssdk.EventHandler: receives the answers of SMSSDK's calls.
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
