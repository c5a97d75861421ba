package common.util.text.naming;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 聊天记录文件名
 */
public class StringHelper {

	/**
	 * 由JID得到聊天记录的文件名：与聊天窗口保存记录时相同，取不带资源的JID
	 */
	public static String toFileName(String jid) {
		return StringUtils.parseBareAddress(jid);
	}
}
