#!/usr/bin/env python3
"""Replacement for the essay site the app talks to (index.php?app=Composition&mod=...&act=...).

It can't be had, so this small server does its work: the articles and ads come from
articles.json, pictures from upload/, and users register, log in and edit their profile in
memory (the site starts with none). It answers http on 127.0.0.1:80 and, with the certificate
that start.sh makes, https on 127.0.0.1:443. Picture and face addresses are built on the host
name the request came to.
"""
import json
import os
import secrets
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 5

with open(os.path.join(HERE, "articles.json"), encoding="utf-8") as f:
    DATA = json.load(f)
ARTICLES = sorted(DATA["articles"], key=lambda a: a["Artical_time"], reverse=True)

users = {}  # login name -> user
lock = threading.Lock()

PAGES = {
    "xieyi": "<h1>用户协议</h1><p>使用本站服务即表示您同意遵守本站的各项规定。</p>",
    "jump": "<h1>爱读</h1><p>精选美文，每日更新。</p>",
}


def upload(host):
    return "http://%s/data/upload/" % host


def user_data(user, host):
    return {"Uid": user["uid"], "Uname": user["nickname"], "Uface": upload(host) + user["face"],
            "province": "", "city": "", "school": "", "Fensi": 0, "Guanzhu": 0,
            "Credit": user["credit"], "UserTag": "", "Intro": user["intro"],
            "Message": {"new_folower_count": 0, "unread_comment": 0, "unread_message": 0,
                        "unread_notify": 0, "unread_total": 0},
            "SessionData": user["session"]}


def article_data(art, host):
    out = dict(art)
    out["Artical_pic"] = upload(host) + art.get("Artical_pic", "")
    out["Artical_linkurl"] = ""
    comments = art.get("Artical_comment")
    out["Artical_comment"] = None if not comments else [
        dict(c, Artical_id=art["Artical_id"], Uface=upload(host)) for c in comments]
    return out


def jingxuan(q, host):
    found = [a for a in ARTICLES
             if q.get("Artical_main", "") in ("", str(a["Artical_main"]))
             and q.get("Artical_class", "") in ("", str(a["Artical_class"]))]
    page = int(q.get("p") or 1)
    return [article_data(a, host) for a in found[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]]


def by_uid(uid):
    return next((u for u in users.values() if str(u["uid"]) == uid), None)


def refused(msg):
    return {"Status": 0, "Msg": msg}


def mobile(act, q, host):
    """The IOSMobile acts: returns the JSON answer, or None for an unknown act."""
    if act == "index":
        ads = [{"pic": upload(host) + ad["pic"], "url": "http://%s/%s" % (host, ad["url"])}
               for ad in DATA["ads"]]
        return {"Status": 1, "Data": {"Ad": ads, "Data": jingxuan({}, host)}}
    if act == "jingxuan":
        return {"Status": 1, "Data": jingxuan(q, host)}
    if act == "Mobile_login":
        user = users.get(q.get("Login", ""))
        if user is None or user["password"] != q.get("Password"):
            return refused("用户名或密码错误")
        user["session"] = secrets.token_hex(16)
        return {"Status": 1, "Data": user_data(user, host)}
    if act == "register":
        login, password = q.get("login", ""), q.get("password", "")
        if not login:
            return refused("用户名不能为空")
        if len(password) < 6:
            return refused("密码不能少于6位")
        if login in users:
            return refused("用户名已存在")
        user = users[login] = {"uid": len(users) + 1, "password": password, "nickname": login,
                               "face": "", "credit": 0, "intro": "",
                               "session": secrets.token_hex(16)}
        return {"Status": 1, "Data": user_data(user, host)}
    if act == "userinfo_edit":
        user = by_uid(q.get("Uid", ""))
        if user is None:
            return refused("用户不存在")
        if q.get("Type") == "1":
            user["nickname"] = q.get("Nickname", "")
        elif q.get("Type") == "2":
            user["intro"] = q.get("Sign", "")
        else:
            return refused("未知的修改类型")
        return {"Status": 1}
    if act == "password_edit":
        user = by_uid(q.get("Uid", ""))
        if user is None:
            return refused("用户不存在")
        if user["password"] != q.get("Oldpassword"):
            return refused("原始密码错误")
        if q.get("Newpassword") != q.get("ConfirmPassword"):
            return refused("两次密码不一致")
        user["password"] = q.get("Newpassword")
        return {"Status": 1}
    return None


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        self.answer({})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        self.answer({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})

    def answer(self, form):
        url = urlsplit(self.path)
        host = (self.headers.get("Host") or "localhost").split(":")[0]
        if url.path.startswith("/data/upload/"):
            name = os.path.basename(url.path)
            path = os.path.join(HERE, "upload", name)
            if name and os.path.isfile(path):
                # The app reads pictures with URL.getContent(), which on Android gives the
                # stream for any type; on the JVM that Robolectric runs on, image/* would turn
                # it into an AWT image source, so they go out as plain bytes.
                with open(path, "rb") as f:
                    return self.send(200, "application/octet-stream", f.read())
            return self.send(404, "text/plain", b"not found")
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        q.update(form)
        if url.path == "/index.php":
            page = PAGES.get(q.get("name") if q.get("act") == "web_information" else q.get("act"))
            if page:
                html = "<html><head><meta charset='utf-8'></head><body>%s</body></html>" % page
                return self.send(200, "text/html; charset=utf-8", html.encode("utf-8"))
            if q.get("mod") == "IOSMobile":
                with lock:
                    result = mobile(q.get("act"), q, host)
                if result is not None:
                    return self.send(200, "application/json; charset=utf-8",
                                     json.dumps(result, ensure_ascii=False).encode("utf-8"))
        self.send(404, "text/plain", b"not found")

    def send(self, code, kind, body):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    certs = sys.argv[1]
    http = ThreadingHTTPServer(("127.0.0.1", 80), Handler)
    https = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(certs, "site.crt"), os.path.join(certs, "site.key"))
    https.socket = context.wrap_socket(https.socket, server_side=True)
    threading.Thread(target=https.serve_forever, daemon=True).start()
    http.serve_forever()


if __name__ == "__main__":
    main()
