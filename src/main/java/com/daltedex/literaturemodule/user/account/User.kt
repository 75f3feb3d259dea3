package com.daltedex.literaturemodule.user.account

/**
 * The user's points and today's read time (in seconds), as UserManager holds them; handed to each
 * UserManager.UserInfoListener when either changes.
 */
class User(var points: Int, var readTime: Int) {

    companion object {
        /**
         * A snapshot of the values UserManager has stored.
         */
        fun getUserInfo(): User {
            return User(UserManager.getUserPoints(), UserManager.getUserReadTime())
        }
    }

    override fun toString(): String {
        return "User{points=$points, readTime=$readTime}"
    }
}
