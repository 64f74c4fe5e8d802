/*
 * Carries a failed ad request and its exception so the request's listener can be told of the
 * failure later, when this Runnable runs.
 */
package com.ixvevel.colombia.android.service;

final class FailedRequestNotifier implements Runnable {

  final AdRequestResponse response;
  
  final Exception exception;
  
  FailedRequestNotifier(AdRequestResponse response, Exception exception) {
    this.response = response;
    this.exception = exception;
  }

  @Override
  public final void run() {
    response.listener.onItemRequestFailed(response.colombiaAdRequest,
        exception);
  }
}
