/*
 * Fetches a user's profile from the "user/userinfo" API through MVideoClient and hands it to the
 * callback as a UserInfo or null. The request carries the uk as authorId inside a JSON "ext"
 * parameter, or no parameters when uk is empty. The response handler checks errno and reads every
 * field from "data"; a non-zero errno, a missing field or a parse error is routed into onFailure,
 * so failures of both kinds reach the callback as null. UserInfo can then build a FollowEntity
 * from its follow fields.
 */
package com.baidu.minivideo.im.util

import android.text.TextUtils
import android.util.Pair
import com.baidu.minivideo.app.feature.follow.FollowEntity
import common.network.mvideo.MVideoCallback
import common.network.mvideo.MVideoClient
import common.network.mvideo.MVideoRequest
import org.json.JSONObject

object UserInfoFetcher {

    @JvmStatic
    fun fetchUserInfo(uk: String, callback: UserInfoCallback) {
        MVideoClient.getInstance().call(object : MVideoRequest {
            override fun getApiName(): String {
                return "user/userinfo"
            }

            override fun getParameters(): List<Pair<String, String>> {
                return if (TextUtils.isEmpty(uk)) {
                    emptyList()
                } else {
                    val ext = JSONObject()
                    // For uk "123" this yields one pair, ("ext", {"authorId":"123"}).
                    ext.put("authorId", uk)
                    listOf(Pair.create("ext", ext.toString()))
                }
            }
        }, object : MVideoCallback {
            override fun onResponse(response: JSONObject?) {
                try {
                    // A null response becomes Int.MAX_VALUE and fails the check like any non-zero
                    // errno.
                    val errno = response?.getInt("errno") ?: Int.MAX_VALUE
                    if (errno != 0) {
                        throw Exception(errno.toString())
                    }
                    val data = response?.getJSONObject("data") ?: throw Exception()
                    // getString and getInt throw on a missing key, so every field is required and
                    // one absent field discards the whole result.
                    val id = data.getString("id")
                    // Any value above zero counts as true; zero and negatives are false.
                    val isUserSelf = data.getInt("isUserSelf") > 0
                    val userName = data.getString("userName")
                    val headImg = data.getString("headImg")
                    val bigHeadImg = data.getString("bigHeadImg")
                    val userType = data.getString("userType")
                    val sign = data.getString("sign")
                    val isFollowed = data.getInt("isFollowed") > 0
                    val isFans = data.getInt("isFans") > 0
                    val ext = data.getString("ext")
                    callback.onUserInfo(UserInfo(
                            id, isUserSelf, userName, headImg, bigHeadImg, userType,
                            sign, isFollowed, isFans, ext
                    ))
                } catch (e: Exception) {
                    onFailure(e)
                }
            }

            override fun onFailure(e: Exception) {
                callback.onUserInfo(null)
            }
        })
    }

    interface UserInfoCallback {
        fun onUserInfo(info: UserInfo?)
    }

    class UserInfo(val id: String, private val isUserSelf: Boolean, val userName: String, val headImg: String,
                   val bigHeadImg: String, private val userType: String, val sign: String,
                   val isFollowed: Boolean, val isFans: Boolean, val ext: String) {
        /**
         * Built on the first toFollowEntity call and then returned each time, so changes callers
         * make to it persist; only ext and the follow flags are copied, and isShow is set to true.
         */
        private val followEntity by lazy {
            FollowEntity().apply {
                this.ext = this@UserInfo.ext
                isFollowed = this@UserInfo.isFollowed
                isFans = this@UserInfo.isFans
                isShow = true
            }
        }

        fun toFollowEntity(): FollowEntity = followEntity
    }
}
