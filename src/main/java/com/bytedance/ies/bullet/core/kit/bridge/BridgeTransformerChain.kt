/*
 * Tries delegate transformers in list order and stops at the first one that resolves. Each
 * rejection moves on to the next delegate, and only the last delegate's rejection reaches the
 * caller.
 */
package com.bytedance.ies.bullet.core.kit.bridge

import com.bytedance.ies.bullet.core.common.pipeline.Transformer

class BridgeTransformerChain(
    private val delegates: List<Transformer<BridgeInput>>
) : Transformer<BridgeInput> {
    override fun transform(
        input: BridgeInput,
        resolve: (BridgeInput) -> Unit,
        reject: (Throwable) -> Unit
    ) {
        // An empty chain rejects at once, so processFrom is never entered with an exhausted
        // iterator.
        if (delegates.isEmpty()) {
            reject(Throwable("None of BridgeRegistryTransformer processor for func name: ${input.funcName}"))
        } else {
            val iterator = delegates.iterator()
            processFrom(iterator, input, resolve, reject)
        }
    }

    // Falls back to the next delegate whenever the current one rejects.
    private fun processFrom(
        iterator: Iterator<Transformer<BridgeInput>>,
        t: BridgeInput,
        resolve: (BridgeInput) -> Unit,
        reject: (Throwable) -> Unit
    ) {
        // next() is only reached when an element remains, guaranteed by the empty check and the
        // hasNext guard.
        val next = iterator.next()
        try {
            next.transform(t, resolve, {
                if (iterator.hasNext()) processFrom(iterator, t, resolve, reject) else reject(it)
            })
        } catch (e: Exception) {
            reject(e)
        }
    }
}
