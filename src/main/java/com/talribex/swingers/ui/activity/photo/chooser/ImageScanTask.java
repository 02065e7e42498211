/*
 * Queries the media store for JPEG and PNG images, plus GIF when asked, and builds ImageGroups
 * keyed by parent directory name. Cursor rows are packed into batches of 50 and run on a fixed
 * thread pool. Each batch skips files missing on disk and adds the rest both to a shared
 * all-images group and to its directory's group in a concurrent sorted map. The task waits for
 * every batch, sorts each group newest first and puts the all-images group first when it is
 * non-empty. The filled groups list is the result object passed to the callback.
 */
package com.talribex.swingers.ui.activity.photo.chooser;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.talribex.swingers.R;
import com.talribex.swingers.util.ResUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class ImageScanTask extends AsyncCallbackTask {
  @SuppressLint("StaticFieldLeak") private final Context context;
  private final ArrayList<ImageGroup> groups = new ArrayList<>();
  private final boolean includeGif;

  public ImageScanTask(Context context, ResultCallback callback, boolean includeGif) {
    this.context = context;
    // result points at the same list doInBackground fills, so the callback receives the groups
    // with no later assignment.
    this.result = groups;
    this.includeGif = includeGif;
    setCallback(callback);
  }

  @Override protected Boolean doInBackground(Void... voids) {

    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    Cursor mCursor = null;

    ContentResolver contentResolver = context.getContentResolver();
    StringBuilder selection = new StringBuilder();
    // Builds "mime=? or mime=?", with a third clause when includeGif; the placeholder count must
    // match the argument array passed to query.
    selection.append(MediaStore.Images.Media.MIME_TYPE)
        .append("=? or ")
        .append(MediaStore.Images.Media.MIME_TYPE)
        .append("=?");
    if (includeGif) {
      selection.append(" or ").append(MediaStore.Images.Media.MIME_TYPE).append("=?");
    }

    // 获取可用核心数，并保留一个核心的余量
    int coreCount = Runtime.getRuntime().availableProcessors() - 1;
    // Keeps at least two threads: one or two cores give 0 or 1 from the line above, which is
    // raised to 2, while eight cores give 7.
    coreCount = Math.max(2, coreCount);
    // 新建线程池，用于加载分目录下的图片信息
    ExecutorService executor =
        com.didiglobal.booster.instrument.ShadowExecutors.newOptimizedFixedThreadPool(coreCount, "\u200bcom.app133.swingers.ui.activity.photo.chooser.ImageLoadTask");

    // 按目录名分组的图片
    ConcurrentSkipListMap<String, ImageGroup> groupMap = new ConcurrentSkipListMap<>();
    // 全部图片
    ImageGroup allGroup = new ImageGroup();

    // 用于存储单个图片信息的数据结构
    class ImageRecord {
      final String path;
      final int id;
      final String mimeType;
      final long dateModified;

      public ImageRecord(String path, int id, String mimeType, long dateModified) {
        this.path = path;
        this.id = id;
        this.mimeType = mimeType;
        this.dateModified = dateModified;
      }
    }

    /**
     * 单个任务，用于记录一组图片信息
     */
    class ScanBatchTask implements Runnable {
      private final List<ImageRecord> records;
      private final Uri baseUri;
      private final ConcurrentSkipListMap<String, ImageGroup> groupMap;
      private final ImageGroup allGroup;

      public ScanBatchTask(List<ImageRecord> records, Uri baseUri,
          ConcurrentSkipListMap<String, ImageGroup> groupMap, ImageGroup allGroup) {
        this.records = records;
        this.baseUri = baseUri;
        this.groupMap = groupMap;
        this.allGroup = allGroup;
      }

      @Override
      public void run() {
        for(ImageRecord record: records) {
          // 忽略文件不存在的
          final File currFile = new File(record.path);
          // Rows whose stored path no longer exists on disk are left out of every group.
          if (!currFile.exists()) {
            continue;
          }

          // The item uri is the base content uri plus the row id, e.g. id 42 gives
          // .../images/media/42.
          Uri contentUri = Uri.withAppendedPath(baseUri, String.valueOf(record.id));

          ImageItem imgInfo =
              new ImageItem(contentUri, record.mimeType, false, record.dateModified);
          // allGroup is shared by all batch threads and its ArrayList has no locking of its own,
          // so every add holds its lock.
          synchronized (allGroup) {
            allGroup.addImage(imgInfo);
          }

          // 父级目录名称，或者文件名
          String parentDirName;
          // A path with no parent directory falls back to the file's own name as the group key.
          if (currFile.getParentFile() != null) {
            parentDirName = currFile.getParentFile().getName();
          } else {
            parentDirName = currFile.getName();
          }

          // The else branch gets the same one-group-per-key result from get and putIfAbsent, for
          // API levels below N.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // computeIfAbsent yields one group for each key, and adding an image locks that group.
            ImageGroup group = groupMap.computeIfAbsent(parentDirName, key -> {
              // 未定义，应该是第一次扫描到这个文件夹
              final ImageGroup imageGroup = new ImageGroup();
              imageGroup.setDirName(parentDirName);
              return imageGroup;
            });
            synchronized (group) {
              group.addImage(imgInfo);
            }
          } else {
            // Directory already seen: add under that group's lock and move on to the next record.
            ImageGroup imageGroup = groupMap.get(parentDirName);
            if (imageGroup != null) {
              synchronized (imageGroup) {
                imageGroup.addImage(imgInfo);
              }
              continue;
            }

            // 未定义，应该是第一次扫描到这个文件夹
            imageGroup = new ImageGroup();
            imageGroup.setDirName(parentDirName);
            // The new group gets its image before it is published to the map, so no lock is needed
            // for this add.
            imageGroup.addImage(imgInfo);
            // 再次尝试赋值，如果不为null，则说明已经有新的imageGroup插入了
            ImageGroup prev = groupMap.putIfAbsent(parentDirName, imageGroup);
            // Another thread published a group first; the local group is dropped and the image
            // goes into the winner, so it is added exactly once.
            if (prev != null) {
              synchronized (prev) {
                prev.addImage(imgInfo);
              }
            }
          }
        }
      }
    }

    try {
      mCursor = contentResolver.query(mImageUri, new String[] {
          MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
          MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED
      }, selection.toString(), includeGif ? new String[] {
        "image/jpeg", "image/png", "image/gif"
      } : new String[] {
        "image/jpeg", "image/png"
      }, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

      // A null cursor counts as success, with an empty group list.
      if (mCursor == null) return true;
      int dataColumnIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
      int idColumnIndex = mCursor.getColumnIndex(MediaStore.Images.Media._ID);
      int mimeTypeColumnIndex = mCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
      int dateModifiedColumnIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);

      Uri baseUri = Uri.parse("content://media/external/images/media");

      // e.g. 120 rows give batches of 50 and 50 inside the loop, plus a final 20 submitted after
      // it.
      final int scanAUnitSize = 50;
      List<ImageRecord> recordBatch = new ArrayList<>(scanAUnitSize);
      List<Future<?>> futures = new ArrayList<>();
      while (mCursor.moveToNext()) {
        final ImageRecord imageRecord =
            new ImageRecord(mCursor.getString(dataColumnIndex), mCursor.getInt(idColumnIndex),
                mCursor.getString(mimeTypeColumnIndex), mCursor.getLong(dateModifiedColumnIndex));
        recordBatch.add(imageRecord);
        if (recordBatch.size() >= scanAUnitSize) {
          // 新建task任务，提交到线程池中扫描一批图片
          List<ImageRecord> tmpVar = new ArrayList<>(recordBatch);
          recordBatch.clear();
          Future<?> future = executor.submit(new ScanBatchTask(tmpVar, baseUri, groupMap, allGroup));
          futures.add(future);
        }
      }
      // 补一个除不尽余量
      if (!recordBatch.isEmpty()) {
        // The leftover list is passed without a copy because this thread does not touch it again.
        Future<?> future = executor.submit(new ScanBatchTask(recordBatch, baseUri, groupMap, allGroup));
        futures.add(future);
      }
      // 等待结束，阻塞
      for(Future<?> future: futures) {
        try {
          // Waiting on every future guarantees all groups are complete before they are read; an
          // interruption or a failed batch makes the whole scan report false.
          future.get();
        } catch (InterruptedException | ExecutionException e) {
          return false;
        }
      }
      // Directory groups come out in the map's key order, so they are sorted by name, while the
      // images inside each are sorted newest first.
      groups.addAll(groupMap.values());
      // ImageGroup按时间排序
      for (ImageGroup group : groups) {
        group.sortByDateDesc();
      }

      //全部图片
      if (allGroup.getImageCount() > 0) {
        allGroup.sortByDateDesc();
        // The all-images group takes its display name from a string resource and goes to index 0;
        // an empty scan leaves it out.
        allGroup.setDirName(ResUtil.getString3(R.string.album_all));
        groups.add(0, allGroup);
      }
    } catch (Exception e) {
      // Any other failure, such as an exception from the query, reports false.
      return false;
    } finally {
      // Closing the cursor and shutting down the pool run on every exit path, including the early
      // returns; shutdown accepts no new tasks but lets submitted ones finish.
      if (mCursor != null && !mCursor.isClosed()) {
        mCursor.close();
      }
      executor.shutdown();
    }
    return true;
  }
}
