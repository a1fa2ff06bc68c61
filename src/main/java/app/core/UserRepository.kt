/*
 * Thin facade that forwards reads, writes and session loading to UserSession, and defines the
 * SessionInfo shape that UserSession returns.
 */
package app.core

import android.content.Context

/**
 * 用户信息仓库
 * 统一管理用户会话信息的存取
 */
object UserRepository {
    
    /**
     * 读取保存的字符串
     */
    fun readString(context: Context, key: String): String {
        // Reads through getSavedUrl, whereas readValue goes through getLinkUrl.
        return UserSession.getSavedUrl(context, key)
    }
    
    /**
     * 从存储中保存内容
     */
    fun saveContent(context: Context, content: String) {
        // Parsing and persisting the response are left to UserSession.
        UserSession.saveUserInfoFromResponse(context, content)
    }
    
    /**
     * 获取会话信息
     */
    fun getUser(context: Context): SessionInfo {
        // The non-null assertion throws NullPointerException when no session is stored, for
        // example after resetPreferences.
        return UserSession.loadUserInfo(context)!!
    }
    
    /**
     * 获取保存的内容
     */
    fun readValue(context: Context, key: String): String {
        // Reads through getLinkUrl, unlike readString.
        return UserSession.getLinkUrl(context, key)
    }
        
    /**
     * Session fields with defaults. The var fields (token, user, vipTime, formatTime) can be
     * changed after loading, while the rest are fixed once built.
     */
    data class SessionInfo(
        var token: String = "",
        var user: String = "",
        val username: String = "",
        val password: String = "",
        var vipTime: String = "",
        var formatTime: String = "",
        val uuid: String = "aaaaaaaa-aaaa-aaaa-aaaa-aaaaaaaaaaaa",
        val usertype: Int = 2,
        val leftTime: Int = 0,
        val needBind: Int = -1,
        val showPay: Int = 0,
        val comment: Int = 0,
        val id: Int = 0,
        val canClaimToday: Boolean = false,
        val invitedBy: Int = 0
    )
}
