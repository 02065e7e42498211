/*
 * Produces image files in the app directory, either by decrypting a local file or by downloading
 * one, and reports the resulting path to the view. saveImage decrypts on the io scheduler and
 * delivers the output path, or an empty string on failure, to a BaseObserver on the main thread.
 * downloadImage enqueues a Retrofit call, writes a successful body to disk on the io scheduler,
 * then posts the outcome back to the main thread. Every view callback is skipped once the view has
 * detached.
 */
package com.talribex.swingers.presenter;

import com.talribex.swingers.SwingersApplication;
import com.talribex.swingers.api.ApiClient;
import com.talribex.swingers.api.ResponseUtils;
import com.talribex.swingers.api.observer.BaseObserver;
import com.talribex.swingers.file.dirs.AppDirs;
import com.talribex.swingers.presenter.view.FormInputView;
import com.talribex.swingers.util.CryptoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImagePresenter extends HttpPresenter<FormInputView> {

  public void saveImage(final String inputFile, final String aesKey, final String aesIv) {
    Observable.create((ObservableOnSubscribe<String>) emitter -> {
      Callable<String> callable = () -> {
        // The file name is the current time in milliseconds appended directly to the directory
        // string from AppDirs.
        String outputFile = AppDirs.getDirectory(SwingersApplication.getContext()) + System.currentTimeMillis();
        try {
          CryptoUtils.decryptFile(SwingersApplication.getContext(), inputFile, aesKey, aesIv, outputFile);
          return outputFile;
        } catch (Exception e) {
          e.printStackTrace();
        }
        // A decryption error is printed and turned into an empty string, which the observer treats
        // as failure.
        return "";
      };
      try {
        emitter.onNext(callable.call());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver<String>() {
          @Override
          public void handleValue(String s) {
            // An empty path means decryption failed and leads to onSubmitFinished. Any other value
            // goes to onTextValidated as the output path.
            if (s.isEmpty()) {
              if (!isViewAttached()) return;
              getView().onSubmitFinished();
              return;
            }

            if (!isViewAttached()) return;
            getView().onTextValidated(s);
          }
        });
  }

  public void downloadImage(String url) {
    ApiClient.getApiService().downloadFile(url).enqueue(new Callback<okhttp3.ResponseBody>() {

      // Runs on the io scheduler: it creates any missing parent directories, writes the body, then
      // switches to the main thread to report.
      private void saveBody(Response<okhttp3.ResponseBody> response, Response<okhttp3.ResponseBody> emitted) throws Exception {
        String outputFile = AppDirs.getDirectory(SwingersApplication.getContext()) + System.currentTimeMillis();
        File file = new File(outputFile);
        if (!file.getParentFile().exists()) {
          file.getParentFile().mkdirs();
        }
        boolean saved = ResponseUtils.saveToFile(outputFile, response.body());
        // View calls are posted to the main thread. A saved file leads to onTextRejected with its
        // path; a failed write leads to onSubmitStarted.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
          if (saved) {
            if (!isViewAttached()) return;
            getView().onTextRejected(outputFile);
          } else {
            if (!isViewAttached()) return;
            getView().onSubmitStarted();
          }
        });
      }

      @Override
      public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
        // Only a successful response with a body is written. Any other response produces no view
        // callback.
        if (response.isSuccessful() && response.body() != null) {
          Disposable disposable = Observable.just(response).subscribeOn(Schedulers.io())
              .subscribe(emitted -> saveBody(response, emitted), throwable -> throwable.printStackTrace());
          addDisposable(disposable);
        }
      }

      @Override
      public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
        // A network failure reports onSubmitStarted, the same callback as a failed write.
        if (!isViewAttached()) return;
        getView().onSubmitStarted();
      }
    });
  }
}
