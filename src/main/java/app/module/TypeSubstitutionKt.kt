/*
 * Extensions on b_2 that hand member-scope lookup, with or without a type substitution, to z_2.a
 * along with the receiver and refiner.
 */
package app.module

import bl.k_2
import il.a2_2
import jl.g
import app.descriptors.b_2
import app.module.z_2

fun b_2.getSubstitutedMemberScope(typeSubstitution: a2_2, kotlinTypeRefiner: g): k_2 =
    z_2.a.a(
        this,
        typeSubstitution,
        kotlinTypeRefiner
    )

/**
 * Return type is inferred from z_2.a.b.
 */
fun b_2.getMemberScope(kotlinTypeRefiner: g) =
    z_2.a.b(
        this,
        kotlinTypeRefiner
    )
