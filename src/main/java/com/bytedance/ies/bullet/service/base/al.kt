package com.bytedance.ies.bullet.service.base

/** The settings of one Bullet environment, built from the settings key it reads them under. */
class al private constructor(val settingsKey: String) {

    class Builder {
        /**
         * The key stays empty unless a(String) is called before a() builds.
         */
        private var settingsKey: String = ""

        fun a(settingsKey: String): Builder {
            this.settingsKey = settingsKey
            return this
        }

        fun a(): al = al(settingsKey)
    }

    companion object {
        @JvmStatic
        fun a(): Builder = Builder()
    }
}
