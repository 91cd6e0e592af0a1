#!/usr/bin/env python3
"""Stand-in for the online PDF conversion service that the app's Convert2Activity talks to (not to be had here).

A small HTTP server on this machine's loopback. It converts each uploaded file with served tools:
LibreOffice in headless mode (office -> PDF, PDF -> docx/pptx, PDF text -> xlsx, with pdftotext) and
poppler-utils (PDF -> one JPG per page, in a zip). The app reads its addresses from Remote Config
(stubs/remote_config.properties: urlUpload, host2, URL_LOVE_C, urlBaseDownload).

    python3 stubs/conversion-server/server.py [--port 18790]

  POST /upload          multipart: file, output_format   -> text: the address of the result page
  GET  /result/<id>     HTML page with <a class="file_link" href="/download/<id>">
  POST /love            multipart: file, tool (pdf-to-all, pdf-to-jpg), output_format
                        -> JSON {"result": 1, "data": {"task_id": "<id>"}}
  GET  /download/<id>   the converted file
"""
import argparse
import html
import json
import os
import re
import shutil
import signal
import subprocess
import sys
import tempfile
import threading
import uuid
import zipfile
from email import policy
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

WORK = tempfile.mkdtemp(prefix="conversion-server-")
PROFILE = "file://" + os.path.join(WORK, "lo-profile")
OFFICE_LOCK = threading.Lock()  # one LibreOffice profile: one conversion at a time
RESULTS = {}  # id -> path of the converted file


class ConversionError(Exception):
    pass


def run(cmd, cwd):
    proc = subprocess.run(cmd, cwd=cwd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, timeout=300)
    if proc.returncode != 0:
        raise ConversionError(proc.stdout.decode(errors="replace"))


def soffice(args, cwd):
    with OFFICE_LOCK:
        run(["soffice", "--headless", "--norestore", "-env:UserInstallation=" + PROFILE] + args + ["--outdir", cwd], cwd)


def convert(src, output_format, tool):
    """Converts src (in its own job folder) and returns the path of the result."""
    job = os.path.dirname(src)
    base = os.path.splitext(os.path.basename(src))[0]
    if tool == "pdf-to-jpg":
        pages = os.path.join(job, "pages")
        os.mkdir(pages)
        run(["pdftoppm", "-jpeg", "-r", "100", src, os.path.join(pages, base)], job)
        out = os.path.join(job, base + ".zip")
        with zipfile.ZipFile(out, "w") as z:
            for name in sorted(os.listdir(pages)):
                z.write(os.path.join(pages, name), name)
        return out
    if output_format == "pdf":
        soffice(["--convert-to", "pdf", src], job)
    elif output_format == "xlsx":
        text = os.path.join(job, base + ".csv")
        run(["pdftotext", "-layout", src, text], job)
        soffice(["--infilter=CSV:9,34,76", "--convert-to", "xlsx", text], job)
    elif output_format in ("docx", "pptx"):
        infilter = "writer_pdf_import" if output_format == "docx" else "impress_pdf_import"
        soffice(["--infilter=" + infilter, "--convert-to", output_format, src], job)
    else:
        raise ConversionError("unknown output format " + output_format)
    out = os.path.join(job, base + "." + output_format)
    if not os.path.isfile(out) or os.path.getsize(out) == 0:
        raise ConversionError("no output from the converter")
    return out


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def reply(self, code, body, content_type):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def form(self):
        length = int(self.headers.get("Content-Length", "0"))
        body = self.rfile.read(length)
        head = b"Content-Type: " + self.headers.get("Content-Type", "").encode() + b"\r\n\r\n"
        message = BytesParser(policy=policy.HTTP).parsebytes(head + body)
        fields, upload = {}, None
        if message.is_multipart():
            for part in message.iter_parts():
                name = part.get_param("name", header="content-disposition")
                if part.get_filename() is not None:
                    upload = (part.get_filename(), part.get_payload(decode=True))
                elif name:
                    fields[name] = part.get_content().strip()
        return fields, upload

    def convert_upload(self):
        fields, upload = self.form()
        if upload is None:
            raise ConversionError("no file in the form")
        job_id = uuid.uuid4().hex
        job = os.path.join(WORK, job_id)
        os.mkdir(job)
        name = re.sub(r"[^\w.\- ]", "_", os.path.basename(upload[0])) or "file"
        src = os.path.join(job, name)
        with open(src, "wb") as f:
            f.write(upload[1])
        RESULTS[job_id] = convert(src, fields.get("output_format", "pdf").lower(), fields.get("tool"))
        return job_id

    def do_POST(self):
        path = self.path.split("?")[0]
        if path == "/upload":
            try:
                job_id = self.convert_upload()
            except Exception as e:
                self.log_message("conversion failed: %s", e)
                self.reply(500, b"", "text/plain")
                return
            host = self.headers.get("Host", "%s:%d" % self.server.server_address[:2])
            self.reply(200, ("http://%s/result/%s" % (host, job_id)).encode(), "text/plain")
        elif path == "/love":
            try:
                job_id = self.convert_upload()
                answer = {"result": 1, "data": {"task_id": job_id}}
                code = 200
            except Exception as e:
                self.log_message("conversion failed: %s", e)
                answer, code = {"result": 0, "message": str(e)}, 500
            self.reply(code, json.dumps(answer).encode(), "application/json")
        else:
            self.reply(404, b"", "text/plain")

    def do_GET(self):
        parts = self.path.split("?")[0].strip("/").split("/")
        out = RESULTS.get(parts[1]) if len(parts) >= 2 else None
        if out is None:
            self.reply(404, b"not found", "text/plain")
        elif parts[0] == "result":
            name = html.escape(os.path.basename(out))
            page = '<html><body><a class="file_link" href="/download/%s">%s</a></body></html>' % (parts[1], name)
            self.reply(200, page.encode(), "text/html; charset=utf-8")
        elif parts[0] == "download":
            with open(out, "rb") as f:
                self.reply(200, f.read(), "application/octet-stream")
        else:
            self.reply(404, b"not found", "text/plain")


def main():
    parser = argparse.ArgumentParser(description=__doc__.split("\n")[0])
    parser.add_argument("--port", type=int, default=18790)
    args = parser.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))  # so the work folder is removed
    print("conversion server on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    finally:
        shutil.rmtree(WORK, ignore_errors=True)


if __name__ == "__main__":
    main()
