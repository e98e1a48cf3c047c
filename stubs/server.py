#!/usr/bin/env python3
"""Stand-in for the servers the app reaches and that can't be had here: the listing feed
(api.regionapp.example), its images and audio (portal.regionapp.example) and the directions
web service (maps.googleapis.com). One small HTTP server on 127.0.0.1 port 80 that answers by
Host header from the data folder given on the command line (default stubs/data):
<folder>/<app>.json holds each app's advertisers, <folder>/images and <folder>/audio the media.
The directions answer is the straight line from origin to destination, not a road route.

Usage: server.py [DATA_FOLDER] [PORT]
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

DATA = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), "data"))
PORT = int(sys.argv[2]) if len(sys.argv) > 2 else 80


def advertisers(app):
    path = os.path.join(DATA, os.path.basename(app) + ".json")
    if not app or not os.path.isfile(path):
        return []
    with open(path, encoding="utf-8") as f:
        return json.load(f)


def encode_polyline(points):
    """The encoded polyline format: each coordinate in 1e-5 degrees, as a delta from the one
    before, sign folded into the low bit, sent in 5-bit chunks low first plus 63."""
    out, last = [], (0, 0)
    for point in points:
        here = tuple(int(round(v * 1e5)) for v in point)
        for value in (here[0] - last[0], here[1] - last[1]):
            value = ~(value << 1) if value < 0 else value << 1
            while value >= 0x20:
                out.append(chr((0x20 | (value & 0x1F)) + 63))
                value >>= 5
            out.append(chr(value + 63))
        last = here
    return "".join(out)


def lat_lng(text):
    try:
        lat, lng = (float(v) for v in text.split(","))
        return lat, lng
    except (AttributeError, ValueError):
        return None


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        host = (self.headers.get("Host") or "").split(":")[0].lower()
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if host == "api.regionapp.example":
            self.feed(url.path, query)
        elif host == "portal.regionapp.example":
            self.media(unquote(url.path))
        elif host == "maps.googleapis.com" and url.path == "/maps/api/directions/json":
            origin, destination = lat_lng(query.get("origin")), lat_lng(query.get("destination"))
            routes = []
            if origin and destination:
                routes.append({"overview_polyline": {"points": encode_polyline([origin, destination])}})
            self.send_json({"routes": routes})
        else:
            self.send_error(404)

    def feed(self, path, query):
        ads = advertisers(query.get("app", ""))
        if path == "/Apps/json/json_getadv.php":
            if query.get("justkeys") == "1":
                ads = [{k: ad[k] for k in ("ad_id", "updated_at")} for ad in ads]
            self.send_json(ads)
        elif path == "/Apps/json/json_getsingleadv.php":
            self.send_json([ad for ad in ads if str(ad["ad_id"]) == query.get("key")])
        else:
            self.send_error(404)

    def media(self, path):
        for prefix, folder in (("/_images/", "images"), ("/_audio/", "audio")):
            if path.startswith(prefix):
                base = os.path.join(DATA, folder)
                target = os.path.realpath(os.path.join(base, path[len(prefix):]))
                if os.path.dirname(target) == os.path.realpath(base) and os.path.isfile(target):
                    with open(target, "rb") as f:
                        self.send_body(f.read(), "application/octet-stream")
                    return
        self.send_error(404)

    def send_json(self, value):
        self.send_body(json.dumps(value).encode("utf-8"), "application/json")

    def send_body(self, body, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
