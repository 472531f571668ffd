/*
 * Sends photos with the API key and secret to a remote face service through OkHttp, turning its
 * JSON answers into FunnyPersonData objects or Base64 result strings for callbacks.
 * detectGenderAge and detectBeauty each make one detect request. The generate paths chain
 * requests: a detect for gender and ethnicity picks a bundled template copied to external storage,
 * then mergeFaces merges that template with the photo; the baby path first merges two photos,
 * saves the result in the cache and merges it into the picked template. Input failures call back
 * at once on the caller's thread, network results later on an OkHttp worker thread.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.turebean.FunnyPersonData;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceApiClient {

    /**
     * 执行人脸检测-获取性别、年龄、种族
     */
    public void detectGenderAge(File templateFile, final PersonInfoCallback callback) {
        // Checks run in order and stop at the first failure: a missing photo, then an empty API
        // key or secret. Each failure calls onError once, straight away on the caller's own
        // thread, with the same generic message, and no request is sent.
        if (templateFile == null || !templateFile.exists()) {
            Log.d("musk", "templateFile is null or not exists");
            callback.onError("The network request failed, please try again later!");
            return;
        }

        if (TextUtils.isEmpty(ApiConfig.getApiKey()) || TextUtils.isEmpty(ApiConfig.getSecretKey())) {
            callback.onError("The network request failed, please try again later!");
            Log.d("musk", "key is null");
            return;
        }

        // RequestBody.create with a File does not read it now; OkHttp streams the file while
        // writing the request, so the photo must still exist when the enqueued call actually runs.
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), templateFile);

        // The form carries both credentials, the photo under image_file with its own file name,
        // and return_attributes naming the three attributes that parseGenderAgeEthnicity later
        // reads from the first face.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("api_key", ApiConfig.getApiKey())
                .addFormDataPart("api_secret", ApiConfig.getSecretKey())
                .addFormDataPart("image_file", templateFile.getName(), body)
                .addFormDataPart("return_attributes", "gender,age,ethnicity")
                .build();

        // resolveUrl may swap the scheme and host for a configured service base while keeping the
        // path, so the same request can be aimed at another server.
        Request request = new Request.Builder()
                .url(RequestUtil.resolveUrl("https://api-cn.faceplusplus.com/facepp/v3/detect"))
                .post(multipartBody)
                .build();

        // A fresh client per call means no connection pool, cache or dispatcher is shared with the
        // other requests this class makes.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        // enqueue returns immediately; onFailure or onResponse runs later on an OkHttp worker
        // thread, so callers that update views have to switch threads themselves.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection errors, timeouts and cancellation arrive here and are reported with a
                // second fixed message.
                Log.d("musk,", "--onFailure--" + e.getMessage());
                callback.onError("Failed to get results");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("musk,", "--response--");
                // OkHttp delivers a response for every HTTP status, so error replies reach the
                // parser too; when their body has no faces the parser returns null and onSuccess
                // receives that null rather than onError being called.
                if (response != null) {
                    FunnyPersonData result = parseGenderAgeEthnicity(response);
                    callback.onSuccess(result);
                } else {
                    callback.onError("Failed to get results");
                }
            }
        });

    }

    /**
     * 执行人脸属性检测-获取美丽度
     */
    public void detectBeauty(File templateFile, final DetectCallback callback) {
        // Same precondition order as detectGenderAge, but DetectCallback.onError takes no message,
        // so the reason for a failure shows only in the log.
        if (templateFile == null || !templateFile.exists()) {
            Log.d("musk", "templateFile is null or not exists");
            callback.onError();
            return;
        }

        if (TextUtils.isEmpty(ApiConfig.getApiKey()) || TextUtils.isEmpty(ApiConfig.getSecretKey())) {
            Log.d("musk", "key is null");
            callback.onError();
            return;
        }

        RequestBody body = RequestBody.create(MediaType.parse("image/*"), templateFile);

        // Same streamed upload and per-call client as detectGenderAge; only the requested
        // attribute differs, and parseBeautyScores derives every stored score from the two values
        // it returns.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("api_key", ApiConfig.getApiKey())
                .addFormDataPart("api_secret", ApiConfig.getSecretKey())
                .addFormDataPart("image_file", templateFile.getName(), body)
                .addFormDataPart("return_attributes", "beauty")
                .build();

        Request request = new Request.Builder()
                .url(RequestUtil.resolveUrl("https://api-cn.faceplusplus.com/facepp/v3/detect"))
                .post(multipartBody)
                .build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("musk,", "--onFailure--" + e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("musk,", "--response--");
                // A null parse result, from an empty body, unparsable JSON or an answer without
                // faces, becomes onError; otherwise the derived scores go to onSuccess.
                if (response != null) {
                    FunnyPersonData result = parseBeautyScores(response);
                    if (result == null) {
                        callback.onError();
                    } else {
                        callback.onSuccess(result);
                    }
                }
            }

        });
    }

    /**
     * 检测性别、种族后按类型选择模板并合成人脸
     */
    public void generateFaceByAge(Context context, File templateFile, int variant, GenerateCallback callback) {
        // Delegates unchanged to generateFaceImage; variant picks which of the three template sets
        // in pickTemplateFile is used as the merge base.
        generateFaceImage(context, templateFile, variant, callback);
    }

    /**
     * 同 generateFaceByAge
     */
    public void generateFaceByAgeAlt(Context context, File templateFile, int variant, GenerateCallback callback) {
        // Identical delegation to generateFaceByAge, with the same arguments passed through.
        generateFaceImage(context, templateFile, variant, callback);
    }

    /**
     * 生成宝宝脸
     */
    public void generateMergedFace(Context context, File templateFile, File mergeFile, final GenerateCallback callback) {
        // Starts the two-stage flow: detect on templateFile, merge templateFile with mergeFile,
        // then merge that result into a template picked from the detected gender and ethnicity.
        generateBabyFace(context, templateFile, mergeFile, callback);
    }

    /**
     * 合并两张人脸，再将结果与 baseFile 合成
     */
    public void mergeFaceToFile(Context context, File templateFile, File mergeFile, final File baseFile, final int type, final GenerateCallback callback) {
        // Fails fast, in order, on a missing templateFile, mergeFile or baseFile and then on empty
        // keys; each failure calls onError once on the caller's thread and sends nothing.
        if (templateFile == null || !templateFile.exists()) {
            Log.d("musk", "templateFile is null or not exists");
            callback.onError();
            return;
        }

        if (mergeFile == null || !mergeFile.exists()) {
            Log.d("musk", "mergeFile is null or not exists");
            callback.onError();
            return;
        }

        if (baseFile == null || !baseFile.exists()) {
            Log.d("musk", "mergeFile is null or not exists");
            callback.onError();
            return;
        }

        if (TextUtils.isEmpty(ApiConfig.getApiKey()) || TextUtils.isEmpty(ApiConfig.getSecretKey())) {
            Log.d("musk", "key is null");
            callback.onError();
            return;
        }

        // Both images are streamed from disk when the request is written. merge_rate is sent as
        // the fixed value 60; templateFile fills the template part and mergeFile the merge part,
        // the same form shape mergeFaces builds.
        RequestBody templateBody = RequestBody.create(MediaType.parse("image/*"), templateFile);
        RequestBody mergeBody = RequestBody.create(MediaType.parse("image/*"), mergeFile);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("api_key", ApiConfig.getApiKey())
                .addFormDataPart("api_secret", ApiConfig.getSecretKey())
                .addFormDataPart("merge_rate", "60")
                .addFormDataPart("template_file", templateFile.getName(), templateBody)
                .addFormDataPart("merge_file", mergeFile.getName(), mergeBody)
                .build();
        Request request = new Request.Builder()
                .url(RequestUtil.resolveUrl("https://api-cn.faceplusplus.com/imagepp/v1/mergeface"))
                .post(multipartBody)
                .build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("musk", "--onFailure--" + e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.d("musk,", "--response--");
                // The second merge is started from this worker thread once the first answer is
                // saved; baseFile, captured when this method was called, becomes that merge's
                // template part.
                if (response != null) {
                    try {
                        // saveMergedImage writes the file only when type is 2268 and the answer
                        // holds a result, and it returns the path whether or not it wrote
                        // anything. A missing file is then caught by the exists check in
                        // mergeFaces.
                        File resultFile = saveMergedImage(context, response, type);
                        mergeFaces(baseFile, resultFile, callback);
                    } catch (IOException e) {
                        Log.d("musk", "mergeFace:" + e.getMessage());
                        callback.onError();
                    }
                }
            }
        });
    }

    /**
     * Sends templateFile as the template part and mergeFile as the merge part to the merge
     * endpoint and passes the result string to onSuccess. The chained callers pass the picked
     * template first and the user's photo, or an earlier merge result, second.
     */
    public void mergeFaces(File templateFile, File mergeFile, final GenerateCallback callback) {
        // Fail-fast order is template, merge file, then keys. In a chain, a null or missing file
        // from an earlier stage ends up here and is reported as onError.
        if (templateFile == null || !templateFile.exists()) {
            Log.d("musk", "mergeFace_templateFile is null or not exists");
            callback.onError();
            return;
        }

        if (mergeFile == null || !mergeFile.exists()) {
            Log.d("musk", "mergeFile is null or not exists");
            callback.onError();
            return;
        }

        if (TextUtils.isEmpty(ApiConfig.getApiKey()) || TextUtils.isEmpty(ApiConfig.getSecretKey())) {
            Log.d("musk", "key is null");
            callback.onError();
            return;
        }

        RequestBody templateBody = RequestBody.create(MediaType.parse("image/*"), templateFile);
        RequestBody mergeBody = RequestBody.create(MediaType.parse("image/*"), mergeFile);
        // The form matches mergeFaceToFile's first request, including the fixed merge_rate of 60.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("api_key", ApiConfig.getApiKey())
                .addFormDataPart("api_secret", ApiConfig.getSecretKey())
                .addFormDataPart("merge_rate", "60")
                .addFormDataPart("template_file", templateFile.getName(), templateBody)
                .addFormDataPart("merge_file", mergeFile.getName(), mergeBody)
                .build();

        Request request = new Request.Builder()
                .url(RequestUtil.resolveUrl("https://api-cn.faceplusplus.com/imagepp/v1/mergeface"))
                .post(multipartBody)
                .build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("musk", "--onFailure--" + e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.d("musk,", "--response--");
                if (response != null) {
                    try {
                        // An empty body, invalid JSON or an answer without "result" gives null.
                        String resultId = parseMergeResult(response);
                        if (resultId != null) {
                            callback.onSuccess(resultId);
                        } else {
                            callback.onError();
                        }
                    } catch (IOException e) {
                        Log.d("musk", "mergeFace:" + e.getMessage());
                        callback.onError();
                    }
                }
            }
        });
    }

    /**
     * 检测性别、种族后选择模板并合成人脸
     */
    private void generateFaceImage(Context context, File templateFile, int variant, GenerateCallback callback) {
        // Entry checks mirror the other methods: a missing photo or empty keys call onError at
        // once without sending a request.
        if (templateFile == null || !templateFile.exists()) {
            Log.d("musk", "getPersionMsg_templateFile is null or not exists");
            callback.onError();
            return;
        }

        if (TextUtils.isEmpty(ApiConfig.getApiKey()) || TextUtils.isEmpty(ApiConfig.getSecretKey())) {
            Log.d("musk", "key is null");
            callback.onError();
            return;
        }

        RequestBody body = RequestBody.create(MediaType.parse("image/*"), templateFile);

        // Only gender and ethnicity are requested because they are the two values pickTemplateFile
        // branches on.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("api_key", ApiConfig.getApiKey())
                .addFormDataPart("api_secret", ApiConfig.getSecretKey())
                .addFormDataPart("image_file", templateFile.getName(), body)
                .addFormDataPart("return_attributes", "gender,ethnicity")
                .build();

        Request request = new Request.Builder()
                .url(RequestUtil.resolveUrl("https://api-cn.faceplusplus.com/facepp/v3/detect"))
                .post(multipartBody)
                .build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("musk,", "--onFailure--" + e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("musk,", "--response--");
                if (response != null) {
                    // An empty body, bad JSON or no detected face gives null here;
                    // pickTemplateFile returns null for it and mergeFaces rejects the null base
                    // with onError.
                    FunnyPersonData personData = parseGenderEthnicity(response);
                    // The picked template becomes the template part and the user's photo the merge
                    // part of the second request.
                    File baseFile = pickTemplateFile(context, personData, variant);
                    mergeFaces(baseFile, templateFile, callback);
                } else {
                    callback.onError();
                }
            }

        });

    }

    /**
     * 检测性别、种族后选择宝宝模板并合成人脸
     */
    private void generateBabyFace(Context context, File templateFile, File mergeFile, final GenerateCallback callback) {
        // Only templateFile is checked here; mergeFile's existence is checked later by
        // mergeFaceToFile, after this detect call has already run.
        if (templateFile == null || !templateFile.exists()) {
            Log.d("musk", "getPersionMsg_templateFile is null or not exists");
            callback.onError();
            return;
        }

        if (TextUtils.isEmpty(ApiConfig.getApiKey()) || TextUtils.isEmpty(ApiConfig.getSecretKey())) {
            Log.d("musk", "key is null");
            callback.onError();
            return;
        }

        RequestBody body = RequestBody.create(MediaType.parse("image/*"), templateFile);

        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("api_key", ApiConfig.getApiKey())
                .addFormDataPart("api_secret", ApiConfig.getSecretKey())
                .addFormDataPart("image_file", templateFile.getName(), body)
                .addFormDataPart("return_attributes", "gender,ethnicity")
                .build();

        Request request = new Request.Builder()
                .url(RequestUtil.resolveUrl("https://api-cn.faceplusplus.com/facepp/v3/detect"))
                .post(multipartBody)
                .build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("musk,", "--onFailure--" + e.getMessage());
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("musk,", "--response--");
                if (response != null) {
                    // Gender and ethnicity come from templateFile's face only, and they alone
                    // choose which of the six files of the 2259 set becomes the final base.
                    FunnyPersonData personData = parseGenderEthnicity(response);
                    File babyFile = pickTemplateFile(context, personData, 2259);
                    Log.d("musk,", "--babyFile--" + babyFile);
                    // Passing 2268 is what makes saveMergedImage write the first merge result. If
                    // no face was found, babyFile is null and mergeFaceToFile ends with onError
                    // before sending its request.
                    mergeFaceToFile(context, templateFile, mergeFile, babyFile, 2268, callback);
                }
            }

        });

    }


    /**
     * Maps variant, ethnicity and gender to one of six fixed image paths per variant, copying the
     * bundled mipmap there whenever that path has no file yet. Ethnicity values other than ASIAN
     * and WHITE share the third pair, and any gender other than Male takes the second file of each
     * pair. Returns null when personData or its ethnicity is null.
     */
    private File pickTemplateFile(Context context, FunnyPersonData personData, int variant) {
        File file = null;
        if (personData != null && personData.getEthnicity() != null) {
            switch (variant) {
                case 2258: {
                    // 男性使用女性模板，女性使用男性模板
                    if ("ASIAN".equals(personData.getEthnicity())) {
                        if ("Male".equals(personData.getGender())) {
                            // Example: ethnicity ASIAN with gender Male resolves to
                            // funnyyong2.jpg, filled from funn_ya_female if the file is absent.
                            file = new File("/sdcard/funnyyong2.jpg");
                            // The copy is skipped when the file already exists, so whatever file
                            // sits at that path is used as it is.
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_ya_female, file);
                        } else {
                            file = new File("/sdcard/funnyyong1.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_ya_male, file);
                        }
                    } else if ("WHITE".equals(personData.getEthnicity())) {
                        if ("Male".equals(personData.getGender())) {
                            file = new File("/sdcard/funnyyong4.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_bai_female, file);
                        } else {
                            file = new File("/sdcard/funnyyong3.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_bai_male, file);
                        }
                    } else {
                        // Any ethnicity value other than ASIAN or WHITE falls to this third pair.
                        if ("Male".equals(personData.getGender())) {
                            file = new File("/sdcard/funnyyong6.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_hei_female, file);
                        } else {
                            // Gender is compared to Male exactly and case-sensitively, so Female
                            // or any other spelling takes this branch.
                            file = new File("/sdcard/funnyyong5.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_hei_male, file);
                        }
                    }
                    break;
                }
                // Same ethnicity and gender split with funnyOld paths, except that the Male case
                // copies the resource whose name ends in oldmale rather than an opposite-gender
                // image.
                case 2256: {
                    if ("ASIAN".equals(personData.getEthnicity())) {
                        if ("Male".equals(personData.getGender())) {
                            file = new File("/sdcard/funnyOld1.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_ya_oldmale, file);
                        } else {
                            file = new File("/sdcard/funnyOld2.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_ya_oldfemale, file);
                        }
                    } else if ("WHITE".equals(personData.getEthnicity())) {
                        if ("Male".equals(personData.getGender())) {
                            file = new File("/sdcard/funnyOld3.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_bai_oldmale, file);
                        } else {
                            file = new File("/sdcard/funnyOld4.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_bai_oldfemale, file);
                        }
                    } else {
                        if ("Male".equals(personData.getGender())) {
                            file = new File("/sdcard/funnyOld5.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_hei_oldmale, file);
                        } else {
                            file = new File("/sdcard/funnyOld6.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_hei_oldfemale, file);
                        }
                    }
                    break;
                }
                // Set used by generateBabyFace; numbering follows the 2256 set, odd files for Male
                // and even ones otherwise.
                case 2259: {
                    if ("ASIAN".equals(personData.getEthnicity())) {
                        if ("Male".equals(personData.getGender())) {
                            file = new File("/sdcard/funnybaby1.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_ya_boy, file);
                        } else {
                            file = new File("/sdcard/funnybaby2.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_ya_gril, file);
                        }
                    } else if ("WHITE".equals(personData.getEthnicity())) {
                        if ("Male".equals(personData.getGender())) {
                            file = new File("/sdcard/funnybaby3.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_bai_boy, file);
                        } else {
                            file = new File("/sdcard/funnybaby4.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_bai_gril, file);
                        }
                    } else {
                        if ("Male".equals(personData.getGender())) {
                            file = new File("/sdcard/funnybaby5.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_hei_boy, file);
                        } else {
                            file = new File("/sdcard/funnybaby6.jpg");
                            if (!file.exists())
                                ImageUtils.copyRawResource(context, R.mipmap.funn_hei_gril, file);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // Logs whether the chosen path now exists; callers do not check it here and rely on
            // the exists checks in mergeFaces or mergeFaceToFile to turn a failed copy into
            // onError.
            Log.e("musk", "BaseFile.exists1()  "+file.exists());
            return file;
        }
        // Reached only when personData or its ethnicity is null.
        return null;
    }

    /**
     * Writes the base64 "result" image to one fixed path in the app's cache. The file of an
     * earlier run is removed first. Concurrent merges overwrite each other, and the same path is
     * returned for any type.
     */
    private File saveMergedImage(Context context, Response response, int type) throws IOException {
        File mergeFile = new File(context.getCacheDir(), "baby_girl.jpg");
        // Deleting first means a run that writes nothing leaves no file, so the later exists check
        // fails instead of merging a stale result.
        mergeFile.delete();
        // bytes() reads the whole body and closes it; a read failure throws IOException to the
        // caller's catch.
        byte[] bytes = response.body().bytes();
        if (bytes != null && bytes.length > 0) {
            String res = new String(bytes);
            Log.d("musk", "--response--" + res);
            try {
                JSONObject obj = new JSONObject(res);
                // request_id and time_used are read only for logging and do not affect what is
                // written.
                String resultId = obj.optString("request_id");
                int useTime = obj.optInt("time_used");
                Log.d("musk", "--resultId--" + resultId);
                Log.d("musk", "--timeUsed--" + useTime);
                // optString yields an empty string when result is absent, which the isEmpty check
                // below treats as no result.
                String data = obj.optString("result");
                if (2268 == type && !TextUtils.isEmpty(data)) {
                    ImageUtils.writeBase64ToFile(data, mergeFile.getAbsolutePath());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mergeFile;
    }

    /**
     * 解析结果
     */
    private String parseMergeResult(Response response) throws IOException {
        // Reads and closes the whole body; an IOException here reaches the catch in mergeFaces.
        byte[] bytes = response.body().bytes();
        if (bytes != null && bytes.length > 0) {
            // new String(bytes) decodes with the platform default charset, which is UTF-8 on
            // Android.
            String res = new String(bytes);
            Log.d("musk", "--response--" + res);
            try {
                JSONObject obj = new JSONObject(res);
                String resultId = obj.optString("request_id");
                int useTime = obj.optInt("time_used");
                Log.d("musk", "--resultId--" + resultId);
                Log.d("musk", "--timeUsed--" + useTime);
                // The null fallback makes a missing result return null instead of an empty string,
                // which mergeFaces reports as onError.
                return obj.optString("result", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 解析结果-性别、种族
     */
    private FunnyPersonData parseGenderEthnicity(Response response) throws IOException {
        // Returns null for an empty body, text that is not JSON, or an answer without faces, such
        // as a reply carrying only error_message.
        byte[] bytes = response.body().bytes();
        if (bytes != null && bytes.length > 0) {
            String res = new String(bytes);
            Log.d("musk,", "--response--" + res);
            try {
                JSONObject obj = new JSONObject(res);
                String resultId = obj.optString("request_id");
                int useTime = obj.optInt("time_used");
                String imageId = obj.optString("image_id");
                String errorMsg = obj.optString("error_message");

                Log.d("musk", "--resultId--" + resultId);
                Log.d("musk", "--timeUsed--" + useTime);
                Log.d("musk", "--image_id--" + imageId);
                Log.d("musk", "--error_message--" + errorMsg);

                JSONArray faces = obj.optJSONArray("faces");
                // When several faces are detected, only the first in the array is used.
                if (faces != null && faces.length() > 0) {
                    if (faces.length() > 0) {
                        JSONObject tmpObj = faces.getJSONObject(0);
                        Log.d("musk", "--tmpObj--" + tmpObj.toString());
                        FunnyPersonData personData = new FunnyPersonData();

                        // Each attribute is an object whose value field holds the reported string;
                        // gender and ethnicity are copied as they come, so their exact spelling
                        // decides the branches in pickTemplateFile.
                        JSONObject attr = tmpObj.optJSONObject("attributes");
                        JSONObject genderObj = attr.optJSONObject("gender");
                        String genderValue = genderObj.optString("value");
                        Log.d("musk", "--genderValue--" + genderValue);


                        JSONObject ethnicityObj = attr.optJSONObject("ethnicity");
                        String ethnicity = ethnicityObj.optString("value");
                        Log.d("musk", "--ethnicity--" + ethnicityObj);

                        personData.setGender(genderValue);
                        personData.setEthnicity(ethnicity);
                        return personData;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 解析结果
     */
    private FunnyPersonData parseBeautyScores(Response response) throws IOException {
        // Same body-reading and null rules as parseGenderEthnicity, but the result carries scores
        // instead of labels.
        byte[] bytes = response.body().bytes();
        if (bytes != null && bytes.length > 0) {
            String res = new String(bytes);
            Log.d("musk,", "--response--" + res);
            try {
                JSONObject obj = new JSONObject(res);
                String resultId = obj.optString("request_id");
                int useTime = obj.optInt("time_used");
                String imageId = obj.optString("image_id");
                String errorMsg = obj.optString("error_message");

                Log.d("musk", "--resultId--" + resultId);
                Log.d("musk", "--timeUsed--" + useTime);
                Log.d("musk", "--image_id--" + imageId);
                Log.d("musk", "--error_message--" + errorMsg);

                JSONArray faces = obj.optJSONArray("faces");
                if (faces != null && faces.length() > 0) {
                    if (faces.length() > 0) {
                        // Only the first detected face is scored.
                        JSONObject tmpObj = faces.getJSONObject(0);
                        Log.d("musk", "--tmpObj--" + tmpObj.toString());
                        JSONObject attr = tmpObj.optJSONObject("attributes");
                        JSONObject beautyObj = attr.optJSONObject("beauty");
                        // optInt truncates a decimal score and gives 0 when the key is missing;
                        // male_score is read as a double and cast, so a missing value gives NaN,
                        // which the cast turns into 0.
                        int fscore = beautyObj.optInt("female_score");
                        double m = beautyObj.optDouble("male_score");
                        int mscore = (int) m;
                        // 分数 = 原始分 + (100 - 原始分) * 0.7，各部位分数按女性分数乘以系数

                        int scoreFemale = (int) (fscore + (100 - fscore) * 0.7);
                        // The male score gets the same lift, so a raw 50 becomes 50 + 50 * 0.7 =
                        // 85; for raw values in 0 to 100 every lifted score lies between 70 and
                        // 100.
                        int scoreMale = (int) (mscore + (100 - mscore) * 0.7);
                        // Example: female_score 60 lifts to 60 + 40 * 0.7 = 88, giving eyes 79,
                        // nose 70, mouth 61 and skin 70 after truncation.
                        int scoreEyes = (int) (scoreFemale * 0.9);
                        int scoreNose = (int) (scoreFemale * 0.8);
                        int scoreMouth = (int) (scoreFemale * 0.7);
                        int scoreSkin = (int) (scoreFemale * 0.8);
                        // The defeated value is the truncated mean of the two lifted scores, so 88
                        // and 85 give 86.
                        int scoreOver = (int) ((scoreFemale + scoreMale) * 0.5);


                        // Only scores are set on this object; gender, ethnicity and age are left
                        // untouched.
                        FunnyPersonData personData = new FunnyPersonData();
                        personData.setFemaleScore(scoreFemale);
                        personData.setMaleScore(scoreMale);
                        personData.setDefeated(scoreOver);
                        personData.setEyeScore(scoreEyes);
                        personData.setNoseScore(scoreNose);
                        personData.setMouthScore(scoreMouth);
                        personData.setSkinScore(scoreSkin);

                        return personData;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * 解析结果
     */
    private FunnyPersonData parseGenderAgeEthnicity(Response response) throws IOException {
        // Returns null for an empty body, bad JSON or no faces; otherwise fills gender, ethnicity
        // and age from the first face.
        byte[] bytes = response.body().bytes();
        if (bytes != null && bytes.length > 0) {
            String res = new String(bytes);
            Log.d("musk,", "--response--" + res);
            try {
                JSONObject obj = new JSONObject(res);
                String resultId = obj.optString("request_id");
                int useTime = obj.optInt("time_used");
                String imageId = obj.optString("image_id");
                String errorMsg = obj.optString("error_message");

                Log.d("musk", "--resultId--" + resultId);
                Log.d("musk", "--timeUsed--" + useTime);
                Log.d("musk", "--image_id--" + imageId);
                Log.d("musk", "--error_message--" + errorMsg);

                JSONArray faces = obj.optJSONArray("faces");
                if (faces != null && faces.length() > 0) {
                    if (faces.length() > 0) {
                        JSONObject tmpObj = faces.getJSONObject(0);
                        Log.d("musk", "--tmpObj--" + tmpObj.toString());
                        FunnyPersonData personData = new FunnyPersonData();

                        JSONObject attr = tmpObj.optJSONObject("attributes");
                        JSONObject genderObj = attr.optJSONObject("gender");
                        String genderValue = genderObj.optString("value");
                        Log.d("musk", "--genderValue--" + genderValue);

                        JSONObject ageObj = attr.optJSONObject("age");
                        // getInt throws JSONException when the age object has no integer value,
                        // and the catch below then turns the whole result into null.
                        int age = ageObj.getInt("value");
                        JSONObject ethnicityObj = attr.optJSONObject("ethnicity");
                        String ethnicity = ethnicityObj.optString("value");
                        Log.d("musk", "--ethnicity--" + ethnicityObj);

                        personData.setGender(genderValue);
                        personData.setEthnicity(ethnicity);
                        personData.setAge(age);
                        return personData;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Created on the first getInstance call and reused afterwards; the object holds no per-request
     * state.
     */
    private static FaceApiClient instance;

    public static FaceApiClient getInstance() {
        // Every call takes the class lock, so concurrent first calls still create only one
        // instance.
        synchronized (FaceApiClient.class) {
            if (instance == null) {
                instance = new FaceApiClient();
            }
        }
        return instance;
    }
}
