/*
 * Turns generic ShareContent into Weibo SDK messages and sends them through an IWBAPI client
 * registered in the constructor with the app key, redirect URL and scope from ShareConfigManager.
 * Each share method checks its inputs first, setting the inherited errorCode and returning false
 * on a bad request. It then builds a WeiboMultiMessage, often after loading a bitmap, downloading
 * an image or video, or saving a file through async callbacks. Every path ends in sendMessage,
 * which posts the send to the top activity and then calls onShareSent. Failures inside callbacks
 * are reported with ShareResult.sendResult, because the method has already returned true by then.
 */
package com.bytedance.ug.sdk.share.weibo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.share_channel_weibo.R;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareExtraParams;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.channel.weibo.model.WeiboShareExtra;
import com.bytedance.ug.sdk.share.impl.callback.BitmapLoadCallback;
import com.bytedance.ug.sdk.share.impl.callback.ImagePathCallback;
import com.bytedance.ug.sdk.share.impl.callback.VideoDownloadCallback;
import com.bytedance.ug.sdk.share.impl.config.ShareConfigManager;
import com.bytedance.ug.sdk.share.impl.media.ImageHelper;
import com.bytedance.ug.sdk.share.impl.media.VideoDownloader;
import com.bytedance.ug.sdk.share.impl.share.BaseShareChannel;
import com.bytedance.ug.sdk.share.impl.utils.BitmapUtils;
import com.bytedance.ug.sdk.share.impl.utils.FileUtils;
import com.bytedance.ug.sdk.share.impl.utils.ToastUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.SuperGroupObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.util.UUID;

public class WeiboShareHandler extends BaseShareChannel {
   /**
    * Size limits passed to compressToBytes: imageSize for full images, thumbSize for webpage
    * thumbnails.
    */
   private final int imageSize = 500;
   private final int thumbSize = 32;
   /**
    * Created in the constructor and never reassigned; isAvailable checks it for null before any
    * share, and sendMessage uses it for every send.
    */
   private IWBAPI wbApi;

   /**
    * Registration happens once per handler, and both Weibo channel providers build a fresh handler
    * on every getChannel call, so each obtained channel registers the app again.
    */
   public WeiboShareHandler(Context context) {
      super(context);
      this.wbApi = WBAPIFactory.createWBAPI(context);
      this.wbApi.registerApp(context, new AuthInfo(context, ShareConfigManager.getInstance().getWeiboAppKey(),
            ShareConfigManager.getInstance().getWeiboRedirectUrl(), ShareConfigManager.getInstance().getWeiboScope()));
   }

   /**
    * Super group content may only go through shareSuperGroup; the other share methods call this
    * first and fail with their own error code when it is true.
    */
   private boolean isSuperGroupContent(ShareContent content) {
      return content.getShareChanelType() == ShareChannelType.WEIBO_SG;
   }

   // Sends the message to Weibo after a short delay, using the current top activity.
   private void sendMessage(final WeiboMultiMessage message) {
      // If no top activity exists at call time, nothing is posted and onShareSent is not called.
      // The Handler binds to the calling thread's Looper, so this must run on a thread that has
      // one, such as the main thread.
      if (ShareConfigManager.getInstance().getTopActivity() != null) {
         (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
               // The top activity is read again when the 500 ms delay ends, so the send targets
               // whichever activity is on top then, which may not be the one checked above.
               WeiboShareHandler.this.wbApi.shareMessage(ShareConfigManager.getInstance().getTopActivity(), message, false);
               // Runs as soon as shareMessage returns; no result from Weibo is awaited here.
               WeiboShareHandler.this.onShareSent();
            }
         }, 500L);
      }
   }

   private void shareBitmap(Bitmap bitmap) {
      WeiboMultiMessage message = new WeiboMultiMessage();
      ImageObject imageObject = new ImageObject();
      // Bitmaps are sent as in-memory bytes under the imageSize limit; this is the path used from
      // API level 29 on, while shareImage hands over a file path instead.
      imageObject.imageData = BitmapUtils.compressToBytes(bitmap, imageSize);
      message.imageObject = imageObject;
      this.sendMessage(message);
   }

   private void shareBitmapWithText(Bitmap bitmap, String text) {
      WeiboMultiMessage message = new WeiboMultiMessage();
      ImageObject imageObject = new ImageObject();
      imageObject.imageData = BitmapUtils.compressToBytes(bitmap, imageSize);
      message.imageObject = imageObject;
      TextObject textObject = new TextObject();
      textObject.text = text;
      message.textObject = textObject;
      this.sendMessage(message);
   }

   private void shareImage(String imagePath) {
      WeiboMultiMessage message = new WeiboMultiMessage();
      ImageObject imageObject = new ImageObject();
      // Used below API level 29: the SDK gets a file path, which is a local imageUrl, a downloaded
      // file, or a bitmap saved by ImageHelper.
      imageObject.imagePath = imagePath;
      message.imageObject = imageObject;
      this.sendMessage(message);
   }

   private void shareImageAndText(String imagePath, String text) {
      WeiboMultiMessage message = new WeiboMultiMessage();
      ImageObject imageObject = new ImageObject();
      imageObject.imagePath = imagePath;
      message.imageObject = imageObject;
      TextObject textObject = new TextObject();
      textObject.text = text;
      message.textObject = textObject;
      this.sendMessage(message);
   }

   private void shareWebpageWithThumb(WebpageObject mediaObject, Bitmap bitmap, ShareContent content) {
      final WeiboMultiMessage message = new WeiboMultiMessage();
      // A null bitmap, as when thumbnail loading failed or the content had no image, leaves
      // thumbData unset, and the webpage is still shared.
      if (bitmap != null) {
         mediaObject.thumbData = BitmapUtils.compressToBytes(bitmap, thumbSize);
      }

      message.mediaObject = mediaObject;
      ShareExtraParams extraParams = content.getExtraParams();
      // Extra text and an extra image only come from a WeiboShareExtra in the channel extra; any
      // other extra type is ignored and the page goes out as built.
      if (extraParams != null && extraParams.getChannelExtra() != null) {
         Object channelExtra = extraParams.getChannelExtra();
         if (channelExtra instanceof WeiboShareExtra) {
            WeiboShareExtra weiboExtra = (WeiboShareExtra) channelExtra;
            String text = weiboExtra.getText();
            if (!TextUtils.isEmpty(text)) {
               TextObject textObject = new TextObject();
               textObject.text = text;
               message.textObject = textObject;
            }

            String imageUrl = weiboExtra.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
               (new ImageHelper()).loadBitmapFromUrl(this.context, content, imageUrl, new BitmapLoadCallback() {
                  @Override
                  public void onFailed() {
                     WeiboShareHandler.this.sendMessage(message);
                  }

                  @Override
                  public void onSuccess(Bitmap loadedBitmap) {
                     try {
                        ImageObject imageObject = new ImageObject();
                        imageObject.imageData = BitmapUtils.compressToBytes(loadedBitmap, imageSize);
                        message.imageObject = imageObject;
                        WeiboShareHandler.this.sendMessage(message);
                     } catch (Throwable ignored) {
                     }

                  }
               });
               // Returning here keeps the final sendMessage below from also sending, since the
               // callback sends the message once the image load ends.
               return;
            }
         }
      }

      this.sendMessage(message);
   }

   @Override
   public String getPackageName() {
      return "com.sina.weibo";
   }

   @Override
   public boolean isAvailable(ShareContent content) {
      // Each unavailable case reports a result code through ShareResult.sendResult rather than
      // errorCode; a missing app also shows a toast with the close icon and the not-installed
      // text.
      if (this.wbApi == null) {
         ShareResult.sendResult(10016, content);
         return false;
      } else if (!this.wbApi.isWBAppInstalled()) {
         ShareResult.sendResult(10011, content);
         ToastUtils.showToast(this.context, 106, R.drawable.share_sdk_close_popup_textpage, R.string.share_sdk_toast_weibo_not_install);
         return false;
      } else {
         return true;
      }
   }

   @Override
   protected boolean shareImageContent(final ShareContent content) {
      if (this.isSuperGroupContent(content)) {
         errorCode = 10050;
         return false;
      } else {
         final String imageUrl = content.getImageUrl();
         // Needs either an image URL or an in-memory bitmap; when both are set, the URL wins in
         // both branches below.
         if (TextUtils.isEmpty(imageUrl) && content.getImage() == null) {
            errorCode = 10051;
            return false;
         } else {
            ImageHelper imageHelper = new ImageHelper();
            // From API level 29 on, images go to Weibo as compressed bytes; below that they go as
            // file paths, which may require downloading or saving a file first.
            if (Build.VERSION.SDK_INT >= 29) {
               if (!TextUtils.isEmpty(imageUrl)) {
                  imageHelper.loadBitmap(content, new BitmapLoadCallback() {
                     @Override
                     public void onFailed() {
                        // The method has already returned true, so a failed load is reported
                        // asynchronously with a result code rather than through errorCode.
                        ShareResult.sendResult(10055, content);
                     }

                     @Override
                     public void onSuccess(Bitmap bitmap) {
                        try {
                           WeiboShareHandler.this.shareBitmap(bitmap);
                        } catch (Throwable ignored) {
                        }

                     }
                  });
               } else if (content.getImage() != null) {
                  this.shareBitmap(content.getImage());
               }

               // True means the share was started; the earlier check guarantees that either the
               // URL branch or the bitmap branch ran.
               return true;
            } else {
               if (!TextUtils.isEmpty(imageUrl)) {
                  // A local path is passed on as is; a remote URL is downloaded first and the
                  // resulting file path is shared.
                  if (imageHelper.isLocalPath(imageUrl)) {
                     this.shareImage(imageUrl);
                  } else {
                     imageHelper.downloadImage(content, new ImagePathCallback() {
                        @Override
                        public void onFailed() {
                           ShareResult.sendResult(10055, content);
                        }

                        @Override
                        public void onSuccess(String imagePath) {
                           WeiboShareHandler.this.shareImage(imagePath);
                        }
                     }, false);
                  }

                  return true;
               }

               if (content.getImage() != null) {
                  // saveBitmap writes the in-memory image to a file; an empty path makes the
                  // method return false without changing errorCode.
                  String savedPath = imageHelper.saveBitmap(content.getImage());
                  if (!TextUtils.isEmpty(savedPath)) {
                     this.shareImage(savedPath);
                     return true;
                  }
               }

               return false;
            }
         }
      }
   }

   @Override
   protected boolean shareImageWithTitle(final ShareContent content) {
      // Same flow as shareImageContent, but the title is required and travels as the message text.
      // Checks run in the order super group, image, title, so content missing both image and title
      // reports the image error code.
      if (this.isSuperGroupContent(content)) {
         errorCode = 10030;
         return false;
      } else {
         final String imageUrl = content.getImageUrl();
         if (TextUtils.isEmpty(imageUrl) && content.getImage() == null) {
            errorCode = 10032;
            return false;
         } else if (TextUtils.isEmpty(content.getTitle())) {
            errorCode = 10031;
            return false;
         } else {
            ImageHelper imageHelper = new ImageHelper();
            if (Build.VERSION.SDK_INT >= 29) {
               if (!TextUtils.isEmpty(imageUrl)) {
                  imageHelper.loadBitmap(content, new BitmapLoadCallback() {
                     @Override
                     public void onFailed() {
                        ShareResult.sendResult(10034, content);
                     }

                     @Override
                     public void onSuccess(Bitmap bitmap) {
                        try {
                           WeiboShareHandler.this.shareBitmapWithText(bitmap, content.getTitle());
                        } catch (Throwable ignored) {
                        }

                     }
                  });
               } else if (content.getImage() != null) {
                  this.shareBitmapWithText(content.getImage(), content.getTitle());
               }

               return true;
            } else {
               if (!TextUtils.isEmpty(imageUrl)) {
                  if (imageHelper.isLocalPath(imageUrl)) {
                     this.shareImageAndText(imageUrl, content.getTitle());
                  } else {
                     imageHelper.downloadImage(content, new ImagePathCallback() {
                        @Override
                        public void onFailed() {
                           ShareResult.sendResult(10034, content);
                        }

                        @Override
                        public void onSuccess(String imagePath) {
                           WeiboShareHandler.this.shareImageAndText(imagePath, content.getTitle());
                        }
                     }, false);
                  }

                  return true;
               }

               if (content.getImage() != null) {
                  String savedPath = imageHelper.saveBitmap(content.getImage());
                  if (!TextUtils.isEmpty(savedPath)) {
                     this.shareImageAndText(savedPath, content.getTitle());
                     return true;
                  }
               }

               return false;
            }
         }
      }
   }

   @Override
   protected boolean shareSuperGroup(final ShareContent content) {
      // Set first so that every false return below carries this code, whether the extra is
      // missing, is of another type, or lacks a super group name.
      errorCode = 10201;
      ShareExtraParams extraParams = content.getExtraParams();
      if (extraParams != null && extraParams.getChannelExtra() != null) {
         Object channelExtra = extraParams.getChannelExtra();
         if (channelExtra instanceof WeiboShareExtra) {
            WeiboShareExtra weiboExtra = (WeiboShareExtra) channelExtra;
            String superGroupName = weiboExtra.getSuperGroupName();
            // Only the super group name is required; the section name and extra parameter are
            // copied even when null or empty.
            if (TextUtils.isEmpty(superGroupName)) {
               return false;
            } else {
               final WeiboMultiMessage message = new WeiboMultiMessage();
               SuperGroupObject superGroupObject = new SuperGroupObject();
               superGroupObject.sgName = superGroupName;
               superGroupObject.secName = weiboExtra.getSectionName();
               superGroupObject.sgExtParam = weiboExtra.getSuperGroupExtParam();
               message.superGroupObject = superGroupObject;
               // The title is optional here, unlike in the other share methods; an empty title
               // just leaves the text object out.
               if (!TextUtils.isEmpty(content.getTitle())) {
                  TextObject textObject = new TextObject();
                  textObject.text = content.getTitle();
                  message.textObject = textObject;
               }

               // Image source priority: a URL is loaded asynchronously and the message is sent
               // with or without the image; otherwise an in-memory bitmap is compressed now;
               // otherwise only the group and the text are sent.
               if (!TextUtils.isEmpty(content.getImageUrl())) {
                  (new ImageHelper()).loadBitmapFromUrl(this.context, content, content.getImageUrl(), new BitmapLoadCallback() {
                     @Override
                     public void onFailed() {
                        WeiboShareHandler.this.sendMessage(message);
                     }

                     @Override
                     public void onSuccess(Bitmap bitmap) {
                        try {
                           ImageObject imageObject = new ImageObject();
                           imageObject.imageData = BitmapUtils.compressToBytes(bitmap, imageSize);
                           message.imageObject = imageObject;
                           WeiboShareHandler.this.sendMessage(message);
                        } catch (Throwable ignored) {
                        }

                     }
                  });
               } else if (content.getImage() != null) {
                  try {
                     ImageObject imageObject = new ImageObject();
                     imageObject.imageData = BitmapUtils.compressToBytes(content.getImage(), imageSize);
                     message.imageObject = imageObject;
                     this.sendMessage(message);
                  } catch (Throwable ignored) {
                  }
               } else {
                  this.sendMessage(message);
               }

               // True is returned whichever image path was taken, even though the URL case sends
               // later.
               return true;
            }
         }
      }

      return false;
   }

   @Override
   protected boolean shareText(final ShareContent content) {
      // Plain text shares reject super group content and need a non-empty title, which becomes the
      // whole post text.
      if (this.isSuperGroupContent(content)) {
         errorCode = 10040;
         return false;
      } else if (TextUtils.isEmpty(content.getTitle())) {
         errorCode = 10041;
         return false;
      } else {
         final WeiboMultiMessage message = new WeiboMultiMessage();
         TextObject textObject = new TextObject();
         textObject.text = content.getTitle();
         message.textObject = textObject;
         this.sendMessage(message);
         return true;
      }
   }

   @Override
   protected boolean shareVideo(final ShareContent content) {
      if (this.isSuperGroupContent(content)) {
         errorCode = 10060;
         return false;
      } else if (TextUtils.isEmpty(content.getTitle())) {
         // The title becomes the post text and is checked before the video URL.
         errorCode = 10041;
         return false;
      } else if (TextUtils.isEmpty(content.getVideoUrl())) {
         errorCode = 10061;
         return false;
      } else {
         final WeiboMultiMessage message = new WeiboMultiMessage();
         TextObject textObject = new TextObject();
         textObject.text = content.getTitle();
         message.textObject = textObject;
         (new VideoDownloader()).download(content, new VideoDownloadCallback() {
            @Override
            public void onFailed() {
               ShareResult.sendResult(10066, content);
            }

            @Override
            public void onSuccess(String videoPath) {
               VideoSourceObject videoSourceObject = new VideoSourceObject();
               // FileUtils.getSharePath turns the downloaded file path into the path form handed
               // to the SDK.
               videoSourceObject.videoPath = FileUtils.getSharePath(videoPath);
               message.videoSourceObject = videoSourceObject;
               WeiboShareHandler.this.sendMessage(message);
            }
         });
         return true;
      }
   }

   @Override
   protected boolean shareWebpage(final ShareContent content) {
      if (this.isSuperGroupContent(content)) {
         errorCode = 10020;
         return false;
      } else if (TextUtils.isEmpty(content.getTargetUrl())) {
         errorCode = 10022;
         return false;
      } else if (TextUtils.isEmpty(content.getTitle())) {
         errorCode = 10021;
         return false;
      } else if (TextUtils.isEmpty(content.getImageUrl()) && content.getImage() == null) {
         errorCode = 10023;
         return false;
      } else {
         final WebpageObject webpageObject = new WebpageObject();
         // Each webpage gets a fresh random UUID as its identify value, so no two shares reuse
         // one.
         webpageObject.identify = UUID.randomUUID().toString();
         webpageObject.title = content.getTitle();
         webpageObject.actionUrl = content.getTargetUrl();
         if (!TextUtils.isEmpty(content.getText())) {
            webpageObject.description = content.getText();
         }

         // The thumbnail comes from the content's image URL first; a failed load still shares the
         // page without thumbData, and shareWebpageWithThumb may then load a further image from
         // the Weibo extra.
         if (!TextUtils.isEmpty(content.getImageUrl())) {
            (new ImageHelper()).loadBitmap(content, new BitmapLoadCallback() {
               @Override
               public void onFailed() {
                  WeiboShareHandler.this.shareWebpageWithThumb(webpageObject, null, content);
               }

               @Override
               public void onSuccess(Bitmap bitmap) {
                  WeiboShareHandler.this.shareWebpageWithThumb(webpageObject, bitmap, content);
               }
            });
            return true;
         } else {
            // No URL means the earlier check left a non-null bitmap, which is compressed as the
            // thumbnail right away.
            this.shareWebpageWithThumb(webpageObject, content.getImage(), content);
            return true;
         }
      }
   }
}
