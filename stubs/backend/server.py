# Stands in for the app's backend (the vidfly_video_status API and its media), which can't be had here.
# Answers are computed from data.json; counter writes stay in memory. Used as an HTTP proxy: the request
# target is the full URL, routed by its path's last segment (the host is ignored).
# Usage: python3 stubs/backend/server.py PORT   (0 = a free port; prints "PORT <n>" first)
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
MEDIA = os.path.join(HERE, "media")
with open(os.path.join(HERE, "data.json")) as f:
    DATA = json.load(f)
PAGE_SIZE = 10
NEWEST = lambda r: (r["date"], r["id"])
VIEWS = lambda r: r["view"]
CAT_NAMES = {c["cat_id"]: c["cat_name"] for c in DATA["video_categories"]}


def video(v):
    return {"id": str(v["id"]), "name": v["name"], "imageurl": v["thumb"], "videourl": v["video"],
            "view": str(v["view"]), "like": str(v["like"]), "dislike": str(v["dislike"]),
            "downloads": str(v["downloads"]), "categories": CAT_NAMES[v["cat_id"]]}


def page(q, rows, key, newest_first, shape):
    rows = sorted(rows, key=key, reverse=newest_first)
    start = (int(q.get("page", "1")) - 1) * PAGE_SIZE
    return {"results": [shape(r) for r in rows[start:start + PAGE_SIZE]], "total_results": len(rows)}


def normal_videos():
    return [v for v in DATA["videos"] if not v["fullscreen"]]


def in_cat(kind, q):
    return [r for r in DATA[kind] if r["cat_id"] == q.get("cat_id")]


SORTS = {"POD": (VIEWS, True), "POA": (VIEWS, False), "NO": (NEWEST, True), "ON": (NEWEST, False)}
picture = lambda p: {"imageurl": p["file"]}
status = lambda s: {"textstatus": s["text"]}


def video_list(q):
    key, desc = SORTS[q.get("sort", "NO")]
    return page(q, [v for v in normal_videos() if v["cat_id"] == q.get("cat_id")], key, desc, video)


def search(q):
    term = q.get("search_value", "").lower()
    return page(q, [v for v in normal_videos() if term in v["name"].lower()], NEWEST, True, video)


def video_answer(bumped_field):
    def answer(q):
        found = [v for v in DATA["videos"] if str(v["id"]) == q.get("video_id")]
        for v in found:
            if bumped_field:
                v[bumped_field] += 1
        return {"ALL_IN_ONE_VIDEO": [video(v) for v in found]}
    return answer


def wallet(kind, fields):
    return lambda q: {"ALL_IN_ONE_VIDEO": [{k: str(r[k]) for k in fields}
                                           for r in DATA[kind] if r["user_id"] == q.get("user_id")]}


ROUTES = {
    "get_video_cat": lambda q: {"category_results": DATA["video_categories"]},
    "get_img_cat": lambda q: {"category_results": DATA["img_categories"]},
    "get_status_cat": lambda q: {"category_results": DATA["status_categories"]},
    "get_home_video_list": lambda q: page(q, normal_videos(), NEWEST, True, video),
    "get_trending_video_list": lambda q: page(q, normal_videos(), VIEWS, True, video),
    "get_video_list": video_list,
    "get_search_video_list": search,
    "get_fullscreen_video": lambda q: page(q, [v for v in DATA["videos"] if v["fullscreen"]], NEWEST, True, video),
    "get_home_img_list": lambda q: page(q, DATA["pictures"], NEWEST, True, picture),
    "get_trending_img_list": lambda q: page(q, DATA["pictures"], VIEWS, True, picture),
    "get_img_list": lambda q: page(q, in_cat("pictures", q), NEWEST, True, picture),
    "get_home_status_list": lambda q: page(q, DATA["statuses"], NEWEST, True, status),
    "get_trending_status_list": lambda q: page(q, DATA["statuses"], VIEWS, True, status),
    "get_status_list": lambda q: page(q, in_cat("statuses", q), NEWEST, True, status),
    "get_video": video_answer(None),
    "video_like_count": video_answer("like"),
    "video_dislike_count": video_answer("dislike"),
    "video_download_count": video_answer("downloads"),
    "post_user_transaction_view": wallet("transactions", ["id", "type", "date", "money"]),
    "post_user_redeem_view": wallet("redeems", ["id", "type", "amount", "number", "status"]),
}
MEDIA_TYPES = {"images": "image/png", "videos": "video/mp4"}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        parts = url.path.split("/")
        name = parts[-1]
        if len(parts) > 1 and parts[-2] in MEDIA_TYPES and os.path.isfile(os.path.join(MEDIA, name)):
            with open(os.path.join(MEDIA, name), "rb") as f:
                self.answer(200, MEDIA_TYPES[parts[-2]], f.read())
        elif name in ROUTES:
            q = {k: v[0] for k, v in parse_qs(url.query).items()}
            self.answer(200, "application/json", json.dumps(ROUTES[name](q)).encode())
        else:
            self.answer(404, "text/plain", b"not found\n")

    def answer(self, code, ctype, body):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("PORT %d" % server.server_address[1], flush=True)
    server.serve_forever()
