package com.bytedance.ies.bullet.service.schema

import com.bytedance.ies.bullet.service.base.SchemaProvider

/** The schema config: the app's own Bullet scheme, which the converter accepts besides the outside ones. */
class e private constructor(override val name: String) : SchemaProvider {

    /**
     * Always a one-element list holding only this config's name.
     */
    @Deprecated("")
    override val supportedSchemes: List<String>
        get() = listOf(name)

    /**
     * A config can only be made through this builder, so its name is always the last prefix given
     * to a(prefix).
     */
    class Builder {
        private var prefix: String = ""

        fun a(prefix: String): Builder {
            this.prefix = prefix
            return this
        }

        // Calling a(prefix) again before this replaces the earlier prefix.
        fun a(): e = e(prefix)
    }

    companion object {
        @JvmStatic
        fun a(): Builder = Builder()
    }
}
