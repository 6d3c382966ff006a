/*
 * OkHttp request body that streams a file in chunks of up to 2048 bytes and reports cumulative
 * progress to a listener after each chunk.
 */
package com.common.net.util;

import com.common.net.listener.ProgressListener;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file part that reports how many bytes were written as the upload goes.
 */
public class UploadFileRequestBody extends RequestBody {
    private File file;
    private ProgressListener listener;

    public UploadFileRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = Okio.source(file);
        try {
            long written = 0;
            long read;
            while ((read = source.read(sink.buffer(), 2048)) != -1) {
                written += read;
                // Flushing after each chunk keeps the reported count close to what has left the
                // buffer.
                sink.flush();
                // With full 2048-byte reads, a 5000-byte file reports 2048, 4096 and then 5000 of
                // 5000.
                listener.onProgress(written, contentLength());
            }
        } finally {
            // The file source is closed even when writing fails.
            source.close();
        }
    }
}
