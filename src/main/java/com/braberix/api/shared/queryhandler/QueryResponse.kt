/*
 * The answer to a Query.
 */
package com.braberix.api.shared.queryhandler

interface QueryResponse
