/*
 * Five states of a data load: idle, in progress, succeeded, failed or empty.
 */
package com.fensaren.talmero.model

enum class LoadState {
    NoLoading,//no load data
    Loading,//loading
    Completed,//load data success
    Error,//load data error
    Empty//load data empty
}
