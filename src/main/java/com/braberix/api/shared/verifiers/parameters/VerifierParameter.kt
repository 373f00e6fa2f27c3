/*
 * Input of a Verifier.
 */
package com.braberix.api.shared.verifiers.parameters

interface VerifierParameter
