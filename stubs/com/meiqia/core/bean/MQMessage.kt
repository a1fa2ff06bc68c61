// Stand-in for the MeiQia customer-service SDK (not served): one chat message.
package com.meiqia.core.bean

class MQMessage(val id: String, val content: String, val fromClient: Boolean)
