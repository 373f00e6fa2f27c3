/*
 * A list of credentials that validates every entry and allows at most one credential per acquirer.
 * The init block checks the list passed in. Each add or set override checks the new element
 * against the current contents (without the element a set replaces, with the earlier elements of an
 * added batch) before storing it, and throws IllegalArgumentException on failure.
 */
package com.braberix.api.shared.agreements

class MerchantAuth(credentials: List<Credential> = ArrayList()) : ArrayList<Credential>(credentials) {
    constructor(credential: Credential) : this() {
        this.add(credential)
    }

    init {
        // Each credential is checked against all the others
        forEachIndexed { i, tc ->
            tc.validate()
            // Excludes the credential itself so it is not matched against its own acquirer; a list
            // of [EVO, EVO] still throws.
            val fl: List<Credential> = filterIndexed { j, _ -> j != i }
            verify(tc, fl)
        }
    }

    private fun verify(tc: Credential, fl: List<Credential> = this) {
        // A null acquirer equals another null, so two credentials that each hold only an external
        // ID also count as duplicates.
        if (fl.any { it.acquirer == tc.acquirer })
            throw IllegalArgumentException("Only one credential for the same acquirer is allowed.")
    }

    override fun addAll(elements: Collection<Credential>): Boolean {
        for ((i, e) in elements.withIndex()) {
            e.validate()
            verify(e, this + elements.take(i))
        }
        return super.addAll(elements)
    }

    override fun set(index: Int, element: Credential): Credential {
        element.validate()
        verify(element, filterIndexed { j, _ -> j != index })
        return super.set(index, element)
    }

    override fun add(element: Credential): Boolean {
        element.validate()
        verify(element)
        return super.add(element)
    }

    override fun add(index: Int, element: Credential) {
        element.validate()
        verify(element)
        super.add(index, element)
    }

    override fun addAll(index: Int, elements: Collection<Credential>): Boolean {
        for ((i, e) in elements.withIndex()) {
            e.validate()
            verify(e, this + elements.take(i))
        }
        return super.addAll(index, elements)
    }
}
