#!/usr/bin/env python3
"""Stand-in for the push server, an ad service that can't be had here.

Serves on loopback what the library's RemoteDataSource asks for:
  POST /push   the request's JSON lists "pushIds" already stored on the device; the reply is the
               config and the pushes of the given JSON file, less those ids, under a new request id
  POST /ds     a JSON array of stats records; kept, printed, answered 200
  GET  /img/F  the image file F from the folder of the pushes file
  GET  /log    what was received so far: {"requests": [...], "stats": [...]}
The pushes file is read again on every fetch, so it can be changed while the server runs.

Usage: python3 stubs/push_server.py PUSHES.json [--port 19090]
"""
import argparse
import json
import os
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

RECEIVED = {"requests": [], "stats": []}


class Handler(BaseHTTPRequestHandler):
    pushes_file = None

    def send(self, status, body, content_type="application/json"):
        data = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"null")
        if self.path == "/push":
            RECEIVED["requests"].append(body)
            with open(self.pushes_file, encoding="utf-8") as f:
                source = json.load(f)
            stored = set((body or {}).get("pushIds") or [])
            pushes = [p for p in source.get("pushes", []) if p.get("pushId") not in stored]
            print("fetch: device has %s, sending %s" % (sorted(stored), [p.get("pushId") for p in pushes]), flush=True)
            self.send(200, {"code": "0", "desc": "success", "data": {
                "requestId": uuid.uuid4().hex, "config": source.get("config"), "pushes": pushes}})
        elif self.path == "/ds":
            RECEIVED["stats"].extend(body)
            print("stats received: %s" % json.dumps(body), flush=True)
            self.send(200, {"code": "0", "desc": "success"})
        else:
            self.send(404, {"code": "404", "desc": "not found"})

    def do_GET(self):
        if self.path == "/log":
            self.send(200, RECEIVED)
            return
        name = os.path.basename(self.path[len("/img/"):]) if self.path.startswith("/img/") else ""
        path = os.path.join(os.path.dirname(os.path.abspath(self.pushes_file)), name)
        if name and os.path.isfile(path):
            with open(path, "rb") as f:
                self.send(200, f.read(), "image/png")
        else:
            self.send(404, {"code": "404", "desc": "not found"})

    def log_message(self, fmt, *args):
        pass


def main():
    parser = argparse.ArgumentParser(description="Stand-in push server on 127.0.0.1")
    parser.add_argument("pushes", help="JSON file with a config object and a pushes list")
    parser.add_argument("--port", type=int, default=19090)
    args = parser.parse_args()
    Handler.pushes_file = args.pushes
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("push server stand-in on 127.0.0.1:%d, pushes from %s" % (args.port, args.pushes), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
